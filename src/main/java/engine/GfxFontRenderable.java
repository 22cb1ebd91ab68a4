/*
 * Lets GfxFont hand each glyph image and position to custom drawing.
 */
package engine;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public interface GfxFontRenderable {

	public abstract void renderType(Graphics2D g, BufferedImage type, int x, int y);
}
