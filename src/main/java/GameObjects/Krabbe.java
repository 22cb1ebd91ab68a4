/*
 * Runs a crab that drifts toward random nearby points. It chases the cat at higher speed when the
 * cat is within 150 px. Two check points must stay on class 9 tiles of layer Game_2.bl; if either
 * leaves, the last step is undone and a new target is picked. Once killed, the crab sinks with a
 * "tot" animation until a timer finishes, then deletes itself.
 */
package GameObjects;

import Game.Game_2;

import engine.EasyTimer;
import engine.InputEvent;

import java.awt.Point;
import java.util.Random;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Krabbe extends ObjectController {

    /**
     * Acceleration step toward the target: 0.2 while wandering and 1.0 while chasing.
     */
    private double speed = 0.2;
    private Point ziel;
    private Random zufall = new Random();
    /**
     * Started by kill and used only to time removal of the dead crab.
     */
    private EasyTimer timer = new EasyTimer(5000);

    public void sendInputEvent(InputEvent ie) {
    }

    /**
     * Check points are added here, once the object is attached, because they are relative to the
     * object. Index 0 is (16, 20) and index 1 is (16, 31).
     */
    public void setObject(ActionObject obj) {
        super.setObject(obj);
        getObject().setCollisionArea(0, 8, 31, 26);
        addCheckPoint(new Point(16, 20));
        addCheckPoint(new Point(16, 31));

        setWeight(0);
        setObjectSolid(false);
    }

    public void handle() {
        // The first target is made lazily, because the object position is needed.
        if (ziel == null)
            newZiel();

        if (!getObject().isDead()) {


            // Each axis is pushed toward the target separately, so movement is diagonal until one
            // axis matches.
            if (ziel.x < getObject().getX())
                accelerateX(-speed, 1);

            if (ziel.x > getObject().getX())
                accelerateX(speed, 1);

            if (ziel.y < getObject().getY())
                accelerateY(-speed, 1);

            if (ziel.y > getObject().getY())
                accelerateY(speed, 1);

            int[] p = {0, 1};

            // both check points must stay inside the crab's area, otherwise turn back
            if (checkPointsCollision(p, 9, Game_2.bl) < 2) {
                // Undoing the step and re-targeting keeps the crab from walking off its area.
                restoreLastObjectPosition();
                newZiel();
            }

            // Exact equality is needed; if the crab overshoots, the target is only replaced by the
            // boundary check or the chase.
            if ((ziel.x == getObject().getX()) &&
                    (ziel.y == getObject().getY()))
                newZiel();

            // A chase target replaces the random target on every frame while the cat is close.
            if (getMap().getDistance(getMap().getActionObject("Katze"), getObject()) < 150) {
                ziel = new Point(getMap().getActionObject("Katze").getX(), getMap().getActionObject("Katze").getY());
                speed = 1.0;
            } else
                speed = 0.2;
        } else {
            // A dead crab drifts down at a fixed 2.0.
            setSpeedX(0);
            setSpeedY(2.0);
            getObject().setCurrentAnim("tot");
            if (timer.finished())
                getMap().delActionObject(getObject());
        }
    }

    private void newZiel() {
        // Offsets are -20 to 19 px. For example, rolls of 5 and 30 give a target 15 px left and 10
        // px below.
        int x = zufall.nextInt(40) - 20;
        int y = zufall.nextInt(40) - 20;
        ziel = new Point(getObject().getX() + x, getObject().getY() + y);
    }

    public void kill() {
        if (!getObject().isDead()) {
            getObject().setDead(true);
            Game_2.soundEngine.playSound("Standart", "knock");
            timer.start();
        }
    }

    public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {
    }

    public void sendCollision(ActionObject obj, int colClass) {
    }
}
