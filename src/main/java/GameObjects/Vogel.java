/*
 * Controls a weightless bird that flies horizontally and turns around at walls. It drops a
 * VogelKacke when the Katze object is close below it. The current animation name, links or rechts,
 * records its heading, and every turn updates the animation and the X speed together.
 */
package GameObjects;

import Game.Game_2;

import engine.InputEvent;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Vogel extends ObjectController {

	/**
	 * Time of the last drop in milliseconds. Starting at 0 lets the first drop happen at once.
	 */
	private long shootTimer = 0;

	public Vogel() {
		setWeight(0);
		setMass(1000000);
		setSpeedX(1);
		setColPrecision(4);
		setFilterObjectCollisions(true);
	}

	public void sendInputEvent(InputEvent inputEvent) {

	}

	public void handle() {
		ActionObject hero = getMap().getActionObject("Katze");
		ActionObject myObj = getObject();
		// Allows at most one drop per 2000 ms. The bird's X must satisfy hero.x - 5 < x <= hero.x
		// + 5, and the hero's Y must exceed the bird's by more than 80. For example, with the bird
		// at x = 100, a drop happens for hero x from 95 to 104.
		if (shootTimer + 2000 < System.currentTimeMillis() && hero.getX() - 5 < myObj.getX() && hero.getX() + 5 >= myObj.getX()
				&& hero.getY() - 80 > myObj.getY()) {
			// Spawned 10 units below the bird on the block layer.
			ActionObject kacke = new ActionObject(getMap().getObjectModel("VogelKacke"), myObj.getX(), myObj.getY() + 10, Game_2.bl);
			kacke.setController(new VogelKacke());
			kacke.getController().setMap(getMap());
			getMap().addActionObject(kacke);
			shootTimer = System.currentTimeMillis();
		}

		if (myObj.getCurrentAnimObj().getName().equalsIgnoreCase("links")) {
			// Checks collision group 1 one step ahead on the block layer and the layer before it,
			// and turns back on a hit.
			if (getColGroupFromMyPos(-1, 0, Game_2.bl) == 1 || getColGroupFromMyPos(-1, 0, Game_2.bl - 1) == 1) {
				getObject().setCurrentAnim("rechts");
				setSpeedX(1);
			}
		} else {
			if (getColGroupFromMyPos(1, 0, Game_2.bl) == 1 || getColGroupFromMyPos(1, 0, Game_2.bl - 1) == 1) {
				getObject().setCurrentAnim("links");
				setSpeedX(-1);
			}
		}
	}

	public void kill() {

	}

	public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {

		if (getMap().isGroupSolid(colGroup)) {
			// Besides flipping direction, this moves the bird 5 units away from the solid group it
			// hit.
			if (getObject().getModel().getAnimation(getObject().getCurrentAnim()).getName().equalsIgnoreCase("links")) {
				getObject().setCurrentAnim("rechts");
				addX(5);
				setSpeedX(1);
			} else {
				getObject().setCurrentAnim("links");
				addX(-5);
				setSpeedX(-1);
			}
		}

	}

	public void sendCollision(ActionObject obj, int colClass) {
		// Objects reported with collision class 6 are glued to the bird along X.
		if (colClass == 6) {
			glueObjectX(obj);
		}
	}
}
