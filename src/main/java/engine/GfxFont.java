/*
 * Builds a bitmap font from a properties file. Each character listed under types is rendered once
 * into its own image with a dark shadow, and text is then drawn and measured by stepping through
 * those images. A character without an image advances by the width of a space. An optional
 * GfxFontRenderable replaces the plain image draw for each glyph.
 */
package engine;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

// one glyph image per drawable character, rendered with AWT from a font description
public class GfxFont {

	private HashMap<Character, BufferedImage> glyphs = new HashMap<Character, BufferedImage>();
	private String types;
	private int height;
	private int space;
	private GfxFontRenderable renderer;

	// name: a java.util.Properties file (font, style, size, color r,g,b, types) under EasyImage's data path
	public static GfxFont load(String name) throws IOException {
		Properties p = new Properties();
		try (Reader r = new FileReader(EasyImage.find(new File(name)), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		// The colour is given as "r,g,b"; each part is trimmed before parsing further down.
		String[] c = p.getProperty("color").split(",");
		Font font = new Font(p.getProperty("font"), Integer.parseInt(p.getProperty("style")),
				Integer.parseInt(p.getProperty("size")));
		GfxFont f = new GfxFont();
		f.types = p.getProperty("types");
		// This 1x1 scratch image only supplies a Graphics to read font metrics from, and it is
		// disposed after the loop.
		Graphics2D mg = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		FontMetrics fm = mg.getFontMetrics(font);
		f.height = fm.getHeight();
		f.space = fm.charWidth(' ');
		for (char ch : f.types.toCharArray()) {
			// with a shadow two pixels down and right, readable on any background
			BufferedImage img = new BufferedImage(fm.charWidth(ch) + 2, f.height + 2, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setFont(font);
			g.setColor(new Color(0, 0, 0, 160));
			g.drawString(String.valueOf(ch), 2, fm.getAscent() + 2);
			g.setColor(new Color(Integer.parseInt(c[0].trim()), Integer.parseInt(c[1].trim()), Integer.parseInt(c[2].trim())));
			g.drawString(String.valueOf(ch), 0, fm.getAscent());
			g.dispose();
			f.glyphs.put(ch, img);
		}
		mg.dispose();
		return f;
	}

	public void drawText(Graphics g, String text, int x, int y) {
		drawText(g, text, x, y, 1);
	}

	// x,y: top left; characters the font lacks leave a space
	public void drawText(Graphics g, String text, int x, int y, double scale) {
		// A copy of the graphics is used, so the translate and scale below do not leak into the
		// caller's graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		// When scaling, the origin moves to x,y first, so the start point stays unscaled while
		// glyph offsets are scaled. At scale 2 starting at (100, 50), a second glyph after one 10
		// pixels wide lands at 120.
		if (scale != 1) {
			g2.translate(x, y);
			g2.scale(scale, scale);
			x = 0;
			y = 0;
		}
		for (char ch : text.toCharArray()) {
			BufferedImage img = glyphs.get(ch);
			if (img == null) {
				x += space;
			} else {
				if (renderer != null) {
					renderer.renderType(g2, img, x, y);
				} else {
					g2.drawImage(img, x, y, null);
				}
				// Subtracting the shadow margin makes the pen advance by the character's own
				// width. A 12-pixel glyph image therefore advances 10, and its shadow overlaps the
				// next glyph.
				x += img.getWidth() - 2;
			}
		}
		g2.dispose();
	}

	public int getHeight() {
		return height;
	}

	public String getTypes() {
		return types;
	}

	public int getWidth(String text) {
		int w = 0;
		for (char ch : text.toCharArray()) {
			// Uses the same advance rule as drawText, so the measured width matches the drawn text
			// at scale 1.
			w += glyphs.containsKey(ch) ? glyphs.get(ch).getWidth() - 2 : space;
		}
		return w;
	}

	public void setRenderer(GfxFontRenderable r) {
		renderer = r;
	}
}
