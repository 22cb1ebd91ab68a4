package engine;

public class InputEvent {

	public InputEvent() {
	}

	public int Action;

	public int Event;

	public int Type;
}
