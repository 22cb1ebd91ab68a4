package engine;

public class DisplayLayer {

	public DisplayLayer(String name) {
	}

	public DisplayLayer(String name, EasyImage img) {
	}

	public boolean isViewable() {
		return false;
	}

	public void setPosX(int x) {
		
	}

	public void setPosY(int y) {
		
	}

	public void setViewObject(EasyImage img) {
		
	}

	public void setViewable(boolean b) {
		
	}
}
