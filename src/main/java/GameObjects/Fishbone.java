/*
 * Runs a bobbing fish that never goes below its starting height: once it drops past that height,
 * it is pinned there until a random wait runs out. It then jumps again. A counter ticks once per
 * handle call to time the wait, and the animation follows the vertical direction of travel.
 */
package GameObjects;

import engine.InputEvent;

import java.util.Random;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Fishbone extends ObjectController {
    private int timer = 0;
    private int respawnTime = 0;
    private Random rnd = new Random();

    public Fishbone() {
        setSolid(false);
    }

    public void sendInputEvent(InputEvent ie) {
    }

    public void handle() {
        // A larger y is lower on screen, so this is true when the fish has fallen below its spawn
        // height; it is held there until the next jump.
        if (getY() > getObject().getInitY()) {
            setY(getObject().getInitY());

            if (timer > respawnTime) {
                // The next wait is drawn as 100 to 599 handle calls, so the leaps come at
                // irregular intervals.
                respawnTime = 100 + rnd.nextInt(500);
                resetJump();
                doJump(8, 250);
                timer = 0;
            }
        }

        // Moving up (negative speed) shows "hoch"; standing still or falling shows "runter".
        if (getSpeedY() < 0)
            getObject().setCurrentAnim("hoch");
        else
            getObject().setCurrentAnim("runter");

        timer++;
    }

    public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {
    }

    public void sendCollision(ActionObject obj, int colClass) {
    }

    public void kill() {
    }

}
