/*
 * Runs a penguin that walks at constant speed and turns at ledges and at class 8/9 marker tiles.
 * Two foot check points are created on the first handle call. A killed penguin stops colliding,
 * tilts, and is deleted once the cat is more than 200 px away.
 */
package GameObjects;

import Game.Game_2;

import engine.InputEvent;

import java.awt.Point;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Pingu extends ObjectController {

    private double moveSpeed = 1.0;
    /**
     * -1 walks left and 1 walks right; speed is moveSpeed times this.
     */
    private int direction = -1;

    public Pingu() {
        setMapSolid(true);
        setObjectSolid(false);
        setWeight(1);
        setMass(1000);
        // Starts moving left even before the first handle call.
        setSpeedX(-moveSpeed);
    }

    public void sendInputEvent(InputEvent ie) {
    }

    public void handle() {
        if (!getObject().isDead()) {
            setSpeedX(moveSpeed * direction);

            // Check point 0 is the left foot at (10, 60) and 1 is the right foot at (22, 60); they
            // are added only once.
            if (countCheckPoints() == 0) {
                addCheckPoint(new Point(10, 60));
                addCheckPoint(new Point(22, 60));
            }

            // If the left foot is over neither class 1 nor class 13 on Game_2.bl, there is a drop
            // on the left, so the penguin turns right.
            if (!checkPointCollision(0, 1, Game_2.bl)
                    && !checkPointCollision(0, 13, Game_2.bl))
                direction = 1;

            // The same test for the right foot; if both feet are off ground, this check runs last
            // and the penguin walks left.
            if (!checkPointCollision(1, 1, Game_2.bl)
                    && !checkPointCollision(1, 13, Game_2.bl))
                direction = -1;
            // The speed was set before direction changed, so a turn shows in speed and animation
            // one frame later.
            if (getSpeedX() < 0)
                getObject().setCurrentAnim("laufen links");
            else
                getObject().setCurrentAnim("laufen rechts");
        } else {
            // The dead body stays until the cat is more than 200 px away.
            if (getMap().getDistance(getObject(), getMap().getActionObject("Katze")) > 200)
                getMap().delActionObject(getObject());
        }
    }

    public void kill() {
        if (!getObject().isDead()) {
            getObject().setDead(true);
            setCheckCollisions(false);
            setMapSolid(false);
            getObject().setRotation(30);
            Game_2.soundEngine.playSound("Standart", "knock");
        }
    }

    public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {


        // Only marker tiles on layer Game_2.bl count: class 8 sends the penguin right and class 9
        // sends it left.
        if ((colGroup == 1 || colGroup == 2) &&
                (layer == Game_2.bl)) {
            switch (colClass) {
                case 8:
                    direction = 1;
                    break;
                case 9:
                    direction = -1;
                    break;
            }
        }
    }

    public void sendCollision(ActionObject obj, int colClass) {
    }
}
