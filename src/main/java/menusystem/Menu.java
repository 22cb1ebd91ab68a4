package menusystem;

import engine.GfxFont;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

// items as boxes in a column; the selected one filled with the highlight colour
public class Menu {

	private String name;
	ArrayList<MenuItem> items = new ArrayList<MenuItem>();
	private int selection;
	private Color highlight;
	private int power;
	private int originX;
	private BufferedImage bgImage;
	private Color bg;
	private Font font;
	private GfxFont normalFont;
	private GfxFont selectedFont;
	private int arc;

	public Menu(String name) {
		this.name = name;
	}

	// items one below the other from y on, spacing pixels apart; x or y -1 centres them in w or h
	public void arrangeItems(int x, int y, int w, int h, int spacing) {
		// height starts at -spacing so that n items add only n-1 gaps. Items 20 and 30 high with
		// spacing 10 total 50, which centres at y 75 in h 200.
		int height = -spacing;
		for (MenuItem i : items) {
			height += i.h + spacing;
		}
		int iy = y == -1 ? (h - height) / 2 : y;
		for (MenuItem i : items) {
			// Each item is centred by its own width, so items of different widths keep a common
			// middle, not a common left edge.
			i.x = x == -1 ? (w - i.w) / 2 : x;
			i.y = iy;
			iy += i.h + spacing;
		}
	}

	public MenuItem getItem(int i) {
		return items.get(i);
	}

	public String getName() {
		return name;
	}

	public int getSelection() {
		return selection;
	}

	public void setBgImage(BufferedImage img) {
		bgImage = img;
	}

	public void setHighlightColor(Color c) {
		highlight = c;
	}

	// opacity of the selected item's fill in percent
	public void setHighlightPower(int p) {
		power = p;
	}

	// the whole menu is drawn this far to the right
	public void setOriginX(int x) {
		originX = x;
	}

	// kept inside the items
	public void setSelection(int s) {
		// With no items the minimum is -1, and the clamp then yields 0 even though no item exists.
		selection = Math.max(0, Math.min(s, items.size() - 1));
	}

	// bg: fill of the items' boxes; f: AWT font for the texts where no GfxFont is set
	public void styleItems(Color bg, Font f) {
		this.bg = bg;
		font = f;
	}

	public void styleItems(GfxFont normal, GfxFont selected) {
		normalFont = normal;
		selectedFont = selected;
	}

	// corner radius of the items' boxes
	public void styleItems(int i) {
		arc = i;
	}

	// called by GameCanvas each frame while this is the current menu
	public void draw(Graphics g) {
		// Drawing goes to a copy, so the translate, font and stroke never reach the caller's
		// Graphics. The copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(originX, 0);
		if (bgImage != null) {
			g2.drawImage(bgImage, 0, 0, null);
		}
		if (font != null) {
			g2.setFont(font);
		}
		for (int n = 0; n < items.size(); n++) {
			MenuItem i = items.get(n);
			boolean sel = n == selection;
			// A highlight colour must be set before a selected item is drawn. Power must stay in
			// 0..100, or Color rejects the alpha; 50 gives alpha 127.
			Color c = sel ? new Color(highlight.getRed(), highlight.getGreen(), highlight.getBlue(), power * 255 / 100) : bg;
			// With no bg colour, unselected boxes are not filled.
			if (c != null) {
				g2.setColor(c);
				g2.fillRoundRect(i.x, i.y, i.w, i.h, arc, arc);
			}
			if (sel && i.border > 0) {
				g2.setColor(highlight);
				g2.setStroke(new BasicStroke(i.border));
				g2.drawRoundRect(i.x, i.y, i.w, i.h, arc, arc);
			}
			GfxFont f = sel ? selectedFont : normalFont;
			if (f != null) {
				f.drawText(g2, i.text, i.x + (i.w - f.getWidth(i.text)) / 2, i.y + (i.h - f.getHeight()) / 2);
			} else {
				g2.setColor(sel ? Color.WHITE : Color.LIGHT_GRAY);
				// Adding the ascent and halving puts the baseline so that the ascent sits centred
				// in the box.
				g2.drawString(i.text, i.x + (i.w - g2.getFontMetrics().stringWidth(i.text)) / 2,
						i.y + (i.h + g2.getFontMetrics().getAscent()) / 2);
			}
		}
		g2.dispose();
	}
}
