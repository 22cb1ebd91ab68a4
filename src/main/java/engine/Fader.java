package engine;

import java.awt.Graphics;

public class Fader {

	public Fader() {
	}

	public void draw(Graphics g, int x, int y, int w, int h) {
		
	}

	public void fade(int r, int g, int b, int fromAlpha, int toAlpha, int speed) {
		
	}
}
