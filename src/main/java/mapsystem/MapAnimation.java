/*
 * Changes one map cell through a list of tiles, showing each for delay frames, and can move the
 * drawn tile by pixel offsets. Map's advance calls handle once per played frame and drops the
 * animation when handle returns false.
 */
package mapsystem;

public class MapAnimation {

	int x, y, layer;
	private int delay;
	private int[] tiles, offsetsX, offsetsY;
	private boolean loop;
	private int frame = 0;

	public MapAnimation(int x, int y, int layer, int delay, int[] tiles) {
		this(x, y, layer, delay, tiles, false);
	}

	public MapAnimation(int x, int y, int layer, int delay, int[] tiles, boolean loop) {
		this(x, y, layer, delay, tiles, null, null, loop);
	}

	// step i shows tiles[i] for delay frames, moving it by offsetsX[i], offsetsY[i] pixels on the way
	public MapAnimation(int x, int y, int layer, int delay, int[] tiles, int[] offsetsX, int[] offsetsY, boolean loop) {
		this.x = x;
		this.y = y;
		this.layer = layer;
		// At least 1, so the divisions by delay are defined.
		this.delay = Math.max(delay, 1);
		this.tiles = tiles;
		this.offsetsX = offsetsX;
		this.offsetsY = offsetsY;
		this.loop = loop;
	}

	boolean hasOffsets() {
		return offsetsX != null;
	}

	// one frame; false when done
	boolean handle(Map map) {
		if (frame % delay == 0) {
			map.setTileAt(x, y, layer, tiles[frame / delay]);
		}
		frame++;
		// Example: with delay 3 and tiles {5,6}, tile 5 is set at frame 0 and 6 at frame 3, and
		// after the sixth call frame returns to 0.
		if (frame == tiles.length * delay) {
			frame = 0;
			return loop;
		}
		return true;
	}

	int getOffsetX() {
		return offset(offsetsX);
	}

	int getOffsetY() {
		return offset(offsetsY);
	}

	private int offset(int[] o) {
		int step = frame / delay, sum = 0;
		for (int i = 0; i < step; i++) {
			sum += o[Math.min(i, o.length - 1)];
		}
		// Sums the full offsets of past steps plus a linear share of the current one: offsets
		// {8,8}, delay 4 and frame 6 give 8 + 4 = 12.
		return sum + o[Math.min(step, o.length - 1)] * (frame % delay) / delay;
	}
}
