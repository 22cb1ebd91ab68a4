package engine;

public class InputManager {

	public InputManager() {
	}

	public void clearEvents() {
		
	}

	public InputEvent getNextEvent() {
		return null;
	}

	public void setActionIndex(int action, int slot, int keyCode) {
		
	}
}
