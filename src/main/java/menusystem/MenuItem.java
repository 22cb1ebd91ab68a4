package menusystem;

public class MenuItem {

	String name;
	String text;
	int x;
	int y;
	int w;
	int h;
	int border;

	// border: width of the frame around the item while it is selected; the item adds itself to its menu
	public MenuItem(String name, String text, int x, int y, int w, int h, int border, Menu parent) {
		this.name = name;
		this.text = text;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.border = border;
		// Items are drawn and selected in the order they are built. arrangeItems overwrites the x
		// and y given here.
		parent.items.add(this);
	}

	public void setText(String t) {
		text = t;
	}
}
