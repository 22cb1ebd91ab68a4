package engine;

import java.awt.Color;
import java.awt.Graphics;

public class TextBubble {

	public TextBubble(String text, String lineSeparator) {
	}

	public void draw(Graphics g, int x, int y) {
		
	}

	public int getHeight(Graphics g) {
		return 0;
	}

	public int getWidth(Graphics g) {
		return 0;
	}

	public void setArcSize(int s) {
		
	}

	public void setBubbleColor(Color c) {
		
	}

	public void setFontColor(Color c) {
		
	}

	public void setSupplyHeight(int h) {
		
	}

	public void setText(String t) {
		
	}
}
