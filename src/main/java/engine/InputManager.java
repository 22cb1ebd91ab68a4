package engine;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class InputManager {

	// key code -> {action, type}
	private ConcurrentHashMap<Integer, int[]> keys = new ConcurrentHashMap<Integer, int[]>();
	/**
	 * GameCanvas adds events on the AWT thread while the game polls them on the loop thread.
	 */
	private ConcurrentLinkedQueue<InputEvent> events = new ConcurrentLinkedQueue<InputEvent>();

	public void clearEvents() {
		events.clear();
	}

	public InputEvent getNextEvent() {
		// Null when no event is waiting.
		return events.poll();
	}

	// each call adds one more key to the action; type is the InputEvent.Type of its events (0 = keyboard)
	public void setActionIndex(int action, int type, int keyCode) {
		// A later binding of the same key code replaces the earlier one.
		keys.put(keyCode, new int[] { action, type });
	}

	// from GameCanvas: event 0 = key down, 1 = key up; keys without an action are dropped
	void addKeyEvent(int keyCode, int event) {
		int[] k = keys.get(keyCode);
		if (k != null) {
			InputEvent e = new InputEvent();
			e.Action = k[0];
			e.Type = k[1];
			e.Event = event;
			events.add(e);
		}
	}
}
