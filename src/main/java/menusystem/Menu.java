package menusystem;

import engine.GfxFont;
import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

public class Menu {

	public Menu(String name) {
	}

	public void arrangeItems(int x, int y, int w, int h, int spacing) {
		
	}

	public MenuItem getItem(int i) {
		return null;
	}

	public String getName() {
		return null;
	}

	public int getSelection() {
		return 0;
	}

	public void setBgImage(BufferedImage img) {
		
	}

	public void setHighlightColor(Color c) {
		
	}

	public void setHighlightPower(int p) {
		
	}

	public void setOriginX(int x) {
		
	}

	public void setSelection(int s) {
		
	}

	public void styleItems(Color bg, Font f) {
		
	}

	public void styleItems(GfxFont normal, GfxFont selected) {
		
	}

	public void styleItems(int i) {
		
	}
}
