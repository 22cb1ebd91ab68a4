package engine;

import java.awt.Graphics;
import java.io.IOException;

public class GfxFont {

	public static GfxFont load(String name) throws IOException {
		return null;
	}

	public void drawText(Graphics g, String text, int x, int y) {
		
	}

	public void drawText(Graphics g, String text, int x, int y, double scale) {
		
	}

	public int getHeight() {
		return 0;
	}

	public String getTypes() {
		return null;
	}

	public int getWidth(String text) {
		return 0;
	}

	public void setRenderer(GfxFontRenderable r) {
		
	}
}
