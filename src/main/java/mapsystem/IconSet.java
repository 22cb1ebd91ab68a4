package mapsystem;

public class IconSet {

	public void setIconRenderer(int iconNr, IconRenderer r) {
		
	}
}
