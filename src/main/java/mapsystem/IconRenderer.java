/*
 * Callback that Map's frame advance runs on one tile icon image each played frame.
 */
package mapsystem;

import java.awt.Image;

public abstract class IconRenderer {

	public IconRenderer() {
	}

	public abstract void render(Image icon);
}
