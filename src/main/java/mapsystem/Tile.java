/*
 * Holds a tile's icon set number, icon number, collision group and info text; only the info can
 * change after construction.
 */
package mapsystem;

public class Tile {

	private int iconSet;
	private int icon;
	private int group;
	private String info;

	Tile(int iconSet, int icon, int group, String info) {
		this.iconSet = iconSet;
		this.icon = icon;
		this.group = group;
		this.info = info;
	}

	public int getCollisionGroup() {
		return group;
	}

	public int getIconNr() {
		return icon;
	}

	public int getIconSetNr() {
		return iconSet;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String s) {
		info = s;
	}
}
