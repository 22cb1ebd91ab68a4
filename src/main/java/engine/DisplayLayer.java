/*
 * A named image drawn at a set position. Drawing is skipped while the layer is hidden or has no
 * image, and GameCanvas looks layers up by the package-visible name.
 */
package engine;

import java.awt.Graphics;

public class DisplayLayer {

	String name;
	private EasyImage view;
	private boolean viewable = true;
	private int x;
	private int y;

	public DisplayLayer(String name) {
		this(name, null);
	}

	public DisplayLayer(String name, EasyImage img) {
		this.name = name;
		view = img;
	}

	public boolean isViewable() {
		return viewable;
	}

	public void setPosX(int x) {
		this.x = x;
	}

	public void setPosY(int y) {
		this.y = y;
	}

	public void setViewObject(EasyImage img) {
		view = img;
	}

	public void setViewable(boolean b) {
		viewable = b;
	}

	void draw(Graphics g) {
		if (viewable && view != null) {
			view.draw(g, x, y);
		}
	}
}
