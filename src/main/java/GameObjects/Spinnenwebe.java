/*
 * Spawns Spinne enemies at its own position while alive, one each time its timer finishes. Every
 * spider it creates is kept in a list. Contact with an object whose model is named Katze kills it,
 * which stops further spawning.
 */
package GameObjects;

import Game.Game_2;

import engine.EasyTimer;
import engine.InputEvent;

import java.util.LinkedList;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Spinnenwebe extends ObjectController {

	EasyTimer timer = new EasyTimer(5000, true);
	/**
	 * Holds each spider this web has created. Its size caps spawning at six.
	 */
	LinkedList<ActionObject> spideys = new LinkedList<ActionObject>();

	public Spinnenwebe() {
		setSolid(false);
		setWeight(0);
	}

	public void sendInputEvent(InputEvent inputEvent) {

	}

	public void handle() {
		if (!getObject().isDead()) {
			if (timer.finished() && spideys.size() < 6) {
				// Resetting the timer restarts the interval, so the next spider can only appear
				// after the timer finishes again.
				timer.reset();
				ActionObject spidey = new ActionObject(getMap().getObjectModel("Spinne"), getObject().getX(), getObject().getY(),
						Game_2.bl);
				spidey.setController(new Spinne());
				// The new controller is given the map before the object is added, because Spinne's
				// handle() calls getMap().
				spidey.getController().setMap(getMap());
				getMap().addActionObject(spidey);
				spideys.add(spidey);
			}
			for (int i = 0; i < spideys.size(); i++) {

			}
		}
	}

	/**
	 * Setting dead makes handle() skip spawning from the next frame on.
	 */
	public void kill() {
		getObject().setDead(true);
		getObject().setCurrentAnim("tot");
	}

	public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {

	}

	public void sendCollision(ActionObject obj, int colClass) {
		if (obj.getModel().getName().equals("Katze")) {
			kill();
		}
	}
}
