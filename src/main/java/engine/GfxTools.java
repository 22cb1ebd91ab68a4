package engine;

import java.awt.Graphics2D;

public class GfxTools {

	public static void scaleGraphic(Graphics2D g, double sx, double sy) {
		
	}

	public static void setQualityRendering(boolean b) {
		
	}
}
