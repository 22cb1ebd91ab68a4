package mapsystem;

import engine.InputEvent;

public class StandardObjectController extends ObjectController {

	public StandardObjectController() {
	}

	public void handle() {
	}
	public void kill() {
	}
	public void sendCollision(ActionObject ao, int collisionClass) {
	}
	public void sendCollision(int collisionGroup, int collisionClass, int layer, int tileX, int tileY) {
	}
	public void sendInputEvent(InputEvent ie) {
	}
}
