/*
 * A parallax background: an image tiled across the view and offset by the camera position times
 * speed. It can optionally be made to catch up with that offset gradually.
 */
package mapsystem;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class Background {

	String file;
	double speed;
	private BufferedImage img;
	private int maxSpeed = 0;
	private double posX, posY;

	Background(String file, BufferedImage img, double speed) {
		this.file = file;
		this.img = img;
		this.speed = speed;
	}

	// 0: the background jumps with the camera; n: it follows at most n pixels a frame (after a warp)
	public void setMaxSpeed(int s) {
		maxSpeed = s;
	}

	void draw(Graphics g, int x, int y, int w, int h) {
		posX = follow(posX, x * speed);
		posY = follow(posY, y * speed);
		int iw = img.getWidth(), ih = img.getHeight();
		// floorMod keeps the first tile's offset inside one image even for negative positions;
		// posY -10 with an image 64 high starts the tiles at -54.
		for (int by = -Math.floorMod((int) posY, ih); by < h; by += ih) {
			for (int bx = -Math.floorMod((int) posX, iw); bx < w; bx += iw) {
				g.drawImage(img, bx, by, null);
			}
		}
	}

	private double follow(double pos, double target) {
		if (maxSpeed == 0) {
			return target;
		}
		// The step is clamped to plus or minus maxSpeed. At maxSpeed 4, moving from 0 toward 20
		// goes to 4 this frame.
		return pos + Math.max(-maxSpeed, Math.min(maxSpeed, target - pos));
	}
}
