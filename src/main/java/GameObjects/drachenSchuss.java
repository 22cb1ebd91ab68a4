/*
 * Controls a weightless projectile that dies on a solid map group in the block layer or on
 * touching the Katze object. Dying switches it to the Kill animation. handle() deletes it when
 * animation index 1 has finished.
 */
package GameObjects;

import Game.Game_2;

import engine.InputEvent;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class drachenSchuss extends ObjectController {

	public drachenSchuss() {
		setSolid(false);
		setWeight(0);
		setColPrecision(4);
	}

	public void sendInputEvent(InputEvent inputEvent) {

	}

	public void handle() {
		ActionObject myObj = getObject();
		if (myObj.getCurrentAnim() == 1 && myObj.isCurrentAnimationFinished()) {
			getMap().delActionObject(getObject());
		}
	}

	public void kill() {
		// The current animation is read before setCurrentAnim("Kill") changes it, so the check
		// below tests the state before this hit.
		int anim = getObject().getCurrentAnim();
		getObject().setCurrentAnim("Kill");
		getObject().getModel().getAnimation("Kill").setFrameSpeed(2);
		// Reversing the speed bounces the shot back while the Kill animation plays; only the
		// first hit reverses it.
		if (anim != 1) {
			setSpeedX(getSpeedX() * -1);
		}
	}

	public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {
		if (getMap().isGroupSolid(colGroup) && layer == Game_2.bl) {
			kill();
		}
	}

	public void sendCollision(ActionObject obj, int colClass) {
		// The model name is compared case-insensitively, unlike the equals check in Spinnenwebe.
		if (obj.getModel().getName().equalsIgnoreCase("Katze")) {
			kill();
		}
	}
}
