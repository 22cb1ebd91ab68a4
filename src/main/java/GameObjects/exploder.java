/*
 * Spawns a particle with a given X speed, with collisions off, launched by a jump whose strength
 * is speedY * 8 (speedY 1.5 gives 12). Its start position is scattered randomly around where the
 * object was placed.
 */
package GameObjects;

import engine.InputEvent;

import java.util.Random;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class exploder extends ObjectController {
	Random rnd = new Random();

	public exploder(double speedX, double speedY) {
		setSpeedX(speedX);
		setSolid(false);
		setCheckCollisions(false);
		resetJump();
		doJump(4, (int) (speedY * 8));
	}

	public void setObject(ActionObject obj) {
		super.setObject(obj);
		// nextInt(16) - 8 gives an offset from -8 to 7 on each axis.
		setX(getX() + (rnd.nextInt(16) - 8));
		setY(getY() + (rnd.nextInt(16) - 8));
		// The position is first jittered in the controller's own coordinates and only takes effect
		// once copied to the object.
		copyInternPosToObjectPos();
	}

	public void sendInputEvent(InputEvent inputEvent) {

	}

	public void handle() {

	}

	public void kill() {
		// Removes the object's model from the map, not only this object.
		getMap().delObjectModel(getObject().getModel());
	}

	public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {

	}

	public void sendCollision(ActionObject obj, int colClass) {

	}
}
