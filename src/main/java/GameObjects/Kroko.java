/*
 * Runs a stationary crocodile that faces the cat and snaps when the cat is close beside it. Facing
 * changes only once the cat is more than turnSize px to a side. The snap animation plays while the
 * cat is between turnSize and biteSize px away on that side.
 */
package GameObjects;

import engine.InputEvent;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Kroko extends ObjectController {

    private String dir = "links";
    private int turnSize = 14;
    /**
     * Thresholds in pixels: beyond 14 px the croc turns, and from 15 to 34 px away it snaps.
     */
    private int biteSize = 35;

    public Kroko(){
        setWeight(0);
        setMass(1000000);
        setColPrecision(16);
        setMapSolid(false);
    }

    public void sendInputEvent(InputEvent ie) {

    }

    public void handle() {
        ActionObject hero = getMap().getActionObject("Katze");
        ActionObject myObj = getObject();
        
        // The base animation uses the direction from the previous frame; a snap set below
        // overrides it in the same call.
        myObj.setCurrentAnim(dir);

        if ((hero.getX() < myObj.getX() - turnSize))
            dir = "links";

        // With the croc at x = 200, a cat at 180 makes it face left and snap, while a cat at 190
        // changes nothing.
        if (hero.getX() < myObj.getX() - turnSize
        && hero.getX() > myObj.getX() - biteSize)
            myObj.setCurrentAnim("links schnapp");


        if ((hero.getX() > myObj.getX() + turnSize))
            dir = "rechts";

        if (hero.getX() > myObj.getX() + turnSize
        && hero.getX() < myObj.getX() + biteSize)
            myObj.setCurrentAnim("rechts schnapp");

    }

    public void kill() {

    }

    public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {

    }

    public void sendCollision(ActionObject obj, int colClass) {

    }

}
