/*
 * Drives a walking enemy that paces left or right and dies either through kill() or by touching
 * collision group 6. handle() uses the direction field while it lives. Once dead, it drifts, rises
 * or sinks, and is removed from the map when the timer ends.
 */
package GameObjects;

import Game.Game_2;

import engine.EasyTimer;
import engine.InputEvent;

import java.awt.Point;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Spinne extends ObjectController {
	/**
	 * Walking direction, -1 or 1. Collisions and the group-13 checks in handle() flip it, and
	 * handle() reads it each frame.
	 */
	private int direction = -1;
	/**
	 * Five-second countdown before a dead spider is deleted. Only the two death paths start it.
	 */
	private EasyTimer timer = new EasyTimer(5000, false);

	public void sendInputEvent(InputEvent inputEvent) {

	}

	public void setObject(ActionObject obj) {
		super.setObject(obj);
		getObject().setCollisionArea(2, 8, 12, 6);
		addCheckPoint(new Point(0, 8));
		addCheckPoint(new Point(16, 8));
		addCheckPoint(new Point(8, 6));
		setColPrecision(4);
		setWeight(0.5);
		setMass(1000);
		setObjectSolid(false);
	}

	public void handle() {
		if (getObject().isDead()) {
			// direction / 2 is integer division, so -1 / 2 and 1 / 2 both give 0, and the first
			// argument is 0 either way.
			accelerateX(direction / 2, 0.1);
			// If a checkpoint test hits on the block layer or the layer after it, the spider is
			// pushed up (-1 at 0.2). Otherwise it is pulled down (1 at 0.4).
			if (checkPointCollision(2, 6, Game_2.bl)
					|| checkPointCollision(2, 6, Game_2.bl + 1)) {
				accelerateY(-1, 0.2);
			} else {
				accelerateY(1, 0.4);
			}

			if (timer.finished()) {
				getMap().delActionObject(getObject());
			}
		} else {
			accelerateX(direction, 1);
			// Checks group 13 on both sides of the spider's position. A hit on the -1 side sets
			// direction to 1, and a hit on the +1 side sets it to -1.
			if (getColGroupFromMyPos(-1, -1) == 13) {
				direction = 1;
			}
			if (getColGroupFromMyPos(1, -1) == 13) {
				direction = -1;
			}
		}
	}

	public void kill() {
		// The guard stops a second hit from replaying the sound and restarting the removal timer.
		if (!getObject().isDead()) {
			getObject().setDead(true);
			getObject().setCurrentAnim("tot");
			accelerateX(0, 8);
			Game_2.soundEngine.playSound("Standart", "treffer");
			timer.start();
		}
	}

	public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {
		if (colGroup == 1) {
			if (colClass == 8) {
				direction = 1;
			}
			if (colClass == 9) {
				direction = -1;
			}
		}
		// Unlike kill(), this death path sets weight to 0 and plays no sound.
		if (colGroup == 6 && !getObject().isDead()) {
			getObject().setDead(true);
			setWeight(0);
			getObject().setCurrentAnim("tot");
			timer.start();
		}
	}

	public void sendCollision(ActionObject obj, int colClass) {

	}
}
