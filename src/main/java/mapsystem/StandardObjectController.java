package mapsystem;

import engine.InputEvent;

/** Passive controller (princess, medal, credits): it stays where it is put until speeds or weight are given. */
public class StandardObjectController extends ObjectController {

	// Game_2 gives the freed princess weight, map solidity and collision checks itself
	public StandardObjectController() {
		setWeight(0);
		setSolid(false);
		setCheckCollisions(false);
	}

	/**
	 * handle, kill, input and both collision calls do nothing here. kill therefore leaves the
	 * object as it is.
	 */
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
