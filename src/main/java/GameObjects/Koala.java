/*
 * Runs a koala that throws a nut down at the cat when the cat is close below it. Each throw spawns
 * a "Knuss" object run by KoalaNuss, and a timer limits how often throws can happen. The koala
 * itself ignores input and collisions and cannot be killed.
 */
package GameObjects;

import Game.Game_2;

import engine.EasyTimer;
import engine.InputEvent;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Koala extends ObjectController {

    private EasyTimer timer = new EasyTimer(2000, true);
    /**
     * Horizontal half-width and vertical depth of the trigger zone below the koala, in pixels.
     */
    private int xDistance = 60;
    private int yDistance = 260;

    public Koala() {
        setSolid(false);
        setWeight(0);
    }

    public void sendInputEvent(InputEvent ie) {
    }

    public void handle() {
        ActionObject hero = getMap().getActionObject("Katze");
        ActionObject myObj = getObject();

        int hx = hero.getX();
        int hy = hero.getY();
        int mx = myObj.getX();
        int my = myObj.getY();

        // All bounds are strict. With the koala at (500, 100), a cat at (530, 300) triggers a
        // throw, but one at (560, 300) does not.
        if (timer.finished()
                && (hx > (mx - xDistance))
                && (hx < (mx + xDistance))
                && (hy > my)
                && (hy < my + yDistance)) {
            // The nut spawns 10 px right and 5 px down from the koala's origin, on layer
            // Game_2.bl.
            ActionObject knut = new ActionObject(getMap().getObjectModel("Knuss"), myObj.getX() + 10, myObj.getY() + 5, Game_2.bl);
            knut.setController(new KoalaNuss(getMap()));
            getMap().addActionObject(knut);

            myObj.setCurrentAnim("warten");
            myObj.setCurrentAnim("werfen");
            // Restarting the timer spaces out the throws.
            timer.reset();
        }
    }

    public void kill() {
    }

    public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {
    }

    public void sendCollision(ActionObject obj, int colClass) {
    }

}
