/*
 * Holds one tile sheet cut into square icons, plus an optional renderer per icon that Map runs on
 * that icon each played frame.
 */
package mapsystem;

import java.awt.image.BufferedImage;

public class IconSet {

	String file;
	BufferedImage[] icons;
	IconRenderer[] renderers;

	// cuts the image into size x size icons, row by row
	IconSet(String file, BufferedImage img, int size) {
		this.file = file;
		int cols = img.getWidth() / size;
		// Partial columns and rows are dropped: a 100x64 sheet with size 32 gives 3 columns, 2
		// rows and 6 icons, and icon 4 starts at (32,32).
		icons = new BufferedImage[cols * (img.getHeight() / size)];
		renderers = new IconRenderer[icons.length];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
			icons[i].getGraphics().drawImage(img.getSubimage(i % cols * size, i / cols * size, size, size), 0, 0, null);
		}
	}

	public void setIconRenderer(int iconNr, IconRenderer r) {
		renderers[iconNr] = r;
	}
}
