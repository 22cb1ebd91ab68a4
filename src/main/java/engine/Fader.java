package engine;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Fades a plain colour over an area, one alpha step per draw().
 */
public class Fader {

	private int red;
	private int green;
	private int blue;
	private int alpha;
	private int target;
	private int speed;

	// paints the fade colour over the rect, then moves its alpha one step towards the target
	public void draw(Graphics g, int x, int y, int w, int h) {
		if (alpha > 0) {
			g.setColor(new Color(red, green, blue, alpha));
			g.fillRect(x, y, w, h);
		}
		// E.g. 0 to 255 at speed 10 reaches 255 on the 26th frame, clamped from 260.
		if (alpha < target) {
			alpha = Math.min(alpha + speed, target);
		} else {
			alpha = Math.max(alpha - speed, target);
		}
	}

	// speed: alpha steps per frame
	public void fade(int r, int g, int b, int fromAlpha, int toAlpha, int speed) {
		red = r;
		green = g;
		blue = b;
		alpha = fromAlpha;
		target = toAlpha;
		this.speed = speed;
	}
}
