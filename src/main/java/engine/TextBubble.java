/*
 * Splits text into lines on a literal separator and draws them inside a filled rounded box padded
 * by 8 pixels, with a triangular tail under its middle. Width and height come from the Graphics'
 * current font, so measure with the same Graphics and font used for drawing.
 */
package engine;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.regex.Pattern;

// rounded box with the text's lines in the graphics' font, and a tail of the supply height below
public class TextBubble {

	private static final int PAD = 8;

	private String[] lines;
	private String separator;
	private int arc;
	private int supply;
	private Color bubbleColor = Color.WHITE;
	private Color fontColor = Color.BLACK;

	public TextBubble(String text, String lineSeparator) {
		separator = lineSeparator;
		setText(text);
	}

	public void draw(Graphics g, int x, int y) {
		FontMetrics fm = g.getFontMetrics();
		int w = getWidth(g);
		// The box height excludes the tail. With two lines of font height 15 and a tail of 10,
		// getHeight is 30+16+10=56, so the box is 46 tall and the tail tip reaches y+56.
		int h = getHeight(g) - supply;
		g.setColor(bubbleColor);
		g.fillRoundRect(x, y, w, h, arc, arc);
		g.fillPolygon(new int[] { x + w / 2 - supply / 2, x + w / 2 + supply / 2, x + w / 2 }, new int[] { y + h, y + h, y + h + supply }, 3);
		g.setColor(fontColor);
		g.drawRoundRect(x, y, w, h, arc, arc);
		for (int i = 0; i < lines.length; i++) {
			// Each line's baseline sits one font height below the previous one, starting at the
			// padding plus the ascent.
			g.drawString(lines[i], x + PAD, y + PAD + fm.getAscent() + i * fm.getHeight());
		}
	}

	// the tail included
	public int getHeight(Graphics g) {
		return lines.length * g.getFontMetrics().getHeight() + 2 * PAD + supply;
	}

	public int getWidth(Graphics g) {
		int w = 0;
		for (String l : lines) {
			w = Math.max(w, g.getFontMetrics().stringWidth(l));
		}
		return w + 2 * PAD;
	}

	public void setArcSize(int s) {
		arc = s;
	}

	public void setBubbleColor(Color c) {
		bubbleColor = c;
	}

	public void setFontColor(Color c) {
		fontColor = c;
	}

	public void setSupplyHeight(int h) {
		supply = h;
	}

	public void setText(String t) {
		// Quoting makes the separator literal, so "|" splits on the bar itself and not as a regex
		// alternation.
		lines = t.split(Pattern.quote(separator));
	}
}
