package mapsystem;

public class Tile {

	public int getCollisionGroup() {
		return 0;
	}

	public int getIconNr() {
		return 0;
	}

	public int getIconSetNr() {
		return 0;
	}

	public String getInfo() {
		return null;
	}

	public void setInfo(String s) {
		
	}
}
