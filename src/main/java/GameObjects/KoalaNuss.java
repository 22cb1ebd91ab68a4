/*
 * Runs the koala's nut as a bouncing projectile with map collisions and no object collisions.
 * Hitting class 7 of collision group 1 kills it. The dead nut then stays visible with its "tot"
 * animation until its timer finishes, and then removes itself from the map.
 */
package GameObjects;

import Game.Game_2;

import engine.EasyTimer;
import engine.InputEvent;

import mapsystem.ActionObject;
import mapsystem.Map;
import mapsystem.ObjectController;

public class KoalaNuss extends ObjectController {

    /**
     * Started only by kill, so it times how long the dead nut lingers.
     */
    EasyTimer timer = new EasyTimer(1000, false);

    public KoalaNuss(Map map) {
        setMap(map);
        setBounce(0.8);
        setCheckCollisions(true);
        setMapSolid(true);
        setObjectSolid(false);
        setMass(0.5);
    }

    public void sendInputEvent(InputEvent ie) {
    }

    public void handle() {
        // The nut is only removed after kill has marked it dead and started the timer.
        if (getObject().isDead()
                && timer.finished()) {
            getMap().delActionObject(getObject());
        }
    }

    public void kill() {
        // The dead check makes repeated ground hits play the sound and start the timer only once.
        if (!getObject().isDead()) {
            getObject().setCurrentAnim("tot");
            timer.start();
            getObject().setDead(true);

            Game_2.soundEngine.playSound("Standart", "knock");

        }

    }

    public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {
        // Group 1, class 7 is the tile type that ends the nut's flight.
        if (colGroup == 1
                && colClass == 7)
            kill();

    }

    public void sendCollision(ActionObject obj, int colClass) {
    }

}
