/*
 * Falls under weight 0.5 and collides with the map but not with objects. Touching a solid group on
 * the block layer switches it to the Kill animation and stops its motion. handle() deletes it once
 * animation index 1 has finished playing.
 */
package GameObjects;

import Game.Game_2;

import engine.InputEvent;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class VogelKacke extends ObjectController {

	public VogelKacke() {
		setMapSolid(true);
		setObjectSolid(false);
		setWeight(0.5);
	}

	public void sendInputEvent(InputEvent inputEvent) {

	}

	public void handle() {
		ActionObject myObj = getObject();
		// Deletion waits until the animation is finished, so the whole animation plays before the
		// object disappears.
		if (myObj.getCurrentAnim() == 1 && myObj.isCurrentAnimationFinished()) {
			getMap().delActionObject(getObject());
		}
	}

	public void kill() {
		getObject().setCurrentAnim("Kill");
		getObject().getModel().getAnimation("Kill").setFrameSpeed(2);
		// Zeroing weight and Y speed keeps the object still while the Kill animation plays.
		setWeight(0);
		setSpeedY(0);
		setSolid(false);

	}

	public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {
		if (getMap().isGroupSolid(colGroup) && layer == Game_2.bl) {
			kill();
		}
	}

	public void sendCollision(ActionObject obj, int colClass) {

	}
}
