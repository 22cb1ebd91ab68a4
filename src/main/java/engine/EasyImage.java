/*
 * Wraps a BufferedImage that is either loaded from a file or created blank with transparency. A
 * file that is not found as given is looked up under a shared data path.
 */
package engine;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class EasyImage {

	private static String dataPath = "";

	private BufferedImage image;

	public EasyImage(File f) {
		try {
			BufferedImage img = ImageIO.read(find(f));
			// The loaded image is copied into an INT_ARGB or INT_RGB image, depending on whether
			// it has alpha, so every loaded image ends up in one of two pixel layouts.
			image = new BufferedImage(img.getWidth(), img.getHeight(),
					img.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
			image.getGraphics().drawImage(img, 0, 0, null);
		} catch (IOException ex) {
			// Read failures are rethrown unchecked, carrying the requested path.
			throw new UncheckedIOException(f.getPath(), ex);
		}
	}

	public EasyImage(int width, int height) {
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	public static void setDataPath(String p) {
		dataPath = p;
	}

	// a file that does not exist as given is taken from the data path
	static File find(File f) {
		// With data path GameData, a missing gfx/a.png resolves to GameData/gfx/a.png.
		return f.exists() ? f : new File(dataPath, f.getPath());
	}

	public void draw(Graphics g, int x, int y) {
		g.drawImage(image, x, y, null);
	}

	public Graphics getGraphics() {
		return image.getGraphics();
	}

	public BufferedImage getImage() {
		return image;
	}
}
