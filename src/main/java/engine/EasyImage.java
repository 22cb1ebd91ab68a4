package engine;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

public class EasyImage {

	public EasyImage(File f) {
	}

	public EasyImage(int width, int height) {
	}

	public static void setDataPath(String p) {
		
	}

	public void draw(Graphics g, int x, int y) {
		
	}

	public Graphics getGraphics() {
		return null;
	}

	public BufferedImage getImage() {
		return null;
	}
}
