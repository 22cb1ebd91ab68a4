package menusystem;

public class MenuItem {

	public MenuItem(String name, String text, int x, int y, int w, int h, int unknown, Menu parent) {
	}

	public void setText(String t) {
		
	}
}
