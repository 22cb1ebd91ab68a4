package mapsystem;

public class MapAnimation {

	public MapAnimation(int x, int y, int layer, int delay, int[] tiles) {
	}

	public MapAnimation(int x, int y, int layer, int delay, int[] tiles, boolean loop) {
	}

	public MapAnimation(int x, int y, int layer, int delay, int[] tiles, int[] offsetsX, int[] offsetsY, boolean loop) {
	}
}
