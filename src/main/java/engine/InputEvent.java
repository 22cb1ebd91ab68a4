package engine;

/**
 * Filled by InputManager from the binding of the key.
 */
public class InputEvent {

	// the action bound to the key (Game_2.Action_*)
	public int Action;

	// 0 = key down, 1 = key up
	public int Event;

	// 0 = keyboard
	public int Type;
}
