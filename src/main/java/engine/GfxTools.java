/*
 * Holds one global quality switch for rendering hints, plus a scaling helper.
 */
package engine;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class GfxTools {

	private static boolean quality;

	public static void scaleGraphic(Graphics2D g, double sx, double sy) {
		g.scale(sx, sy);
	}

	// GameCanvas applies it to every frame: smooth (menus) or fast (in game)
	public static void setQualityRendering(boolean b) {
		quality = b;
	}

	/**
	 * Sets antialiasing, interpolation and rendering all to their quality values or all to their
	 * speed values, according to the shared flag. The flag is read anew for every Graphics
	 * prepared, so a change shows from the next frame on.
	 */
	static void applyQuality(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				quality ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				quality ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.setRenderingHint(RenderingHints.KEY_RENDERING,
				quality ? RenderingHints.VALUE_RENDER_QUALITY : RenderingHints.VALUE_RENDER_SPEED);
	}
}
