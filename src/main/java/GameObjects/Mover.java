/*
 * Runs a moving platform that shuttles back and forth between its spawn point and an offset given
 * in tiles, at 1 px per frame on each axis. Object collision checks are turned off while the cat
 * is within colDistance px. Objects touching it with class 6 are carried along in x.
 */
package GameObjects;

import engine.InputEvent;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Mover extends ObjectController {

    /**
     * moveX/moveY are the travel range in pixels; mX/mY are the current per-frame step (-1, 0 or
     * 1).
     */
    private int moveX = 0;
    private int moveY = 0;
    private int mX = 0;
    private int mY = 0;
    private int colDistance = 50;

    /**
     * Tile counts become pixels at 32 per tile, so Mover(3, 0) travels 96 px right and back.
     */
    public Mover(int moveX, int moveY) {
        this.moveX = moveX * 32;
        this.moveY = moveY * 32;

        setWeight(0);
        setMass(1000000);
        setColPrecision(16);
        setMapSolid(false);
        setFilterObjectCollisions(true);
    }

    public void sendInputEvent(InputEvent ie) {


    }

    public void handle() {
        ActionObject hero = getMap().getActionObject("Katze");

        // Within 50 px of the cat, collision checking is switched off.
        if (getMap().getDistance(hero, getObject()) > colDistance) {
            setCheckCollisions(true);
        } else
            setCheckCollisions(false);


        // At the spawn position, the step is set toward the offset. A zero range leaves that axis
        // at 0.
        if (getObject().getX() == getObject().getInitX()) {
            if (moveX < 0)
                mX = -1;
            if (moveX > 0)
                mX = 1;
        }

        if (getObject().getY() == getObject().getInitY()) {
            if (moveY < 0)
                mY = -1;
            if (moveY > 0)
                mY = 1;
        }

        // The turn needs exact equality, which works because the step is 1 px. With moveX = 96,
        // the platform reverses at initX + 96 and again at initX.
        if (getObject().getX() == getObject().getInitX() + moveX)
            mX *= -1;

        if (getObject().getY() == getObject().getInitY() + moveY)
            mY *= -1;

        // Speeds are written every frame, so the platform keeps moving as long as handle runs.
        setSpeedX(mX);
        setSpeedY(mY);

    }

    public void kill() {
    }

    public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {
    }

    public void sendCollision(ActionObject obj, int colClass) {
        // Class 6 contacts are carried along in x with the platform.
        if (colClass == 6)
            glueObjectX(obj);
    }

}
