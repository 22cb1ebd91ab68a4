/*
 * Runs a bouncing projectile fired by the cat. It counts bounces and dies after maxCols, and dies
 * when more than 400 px horizontally or 300 px vertically from the cat. Fire makes it a burning
 * shot that dies on its next bounce. Water stops its bouncing and makes it float until a timer
 * removes it. Hitting named enemy models kills them or the shot. A killed shot plays its kill
 * animation and is deleted when that finishes.
 */
package GameObjects;

import Game.Game_2;

import engine.EasyTimer;
import engine.InputEvent;

import java.awt.Point;

import mapsystem.ActionObject;
import mapsystem.Map;
import mapsystem.ObjectController;

public class Shoot extends ObjectController {

    private int jump = 4;
    /**
     * Counted bounces; kill happens once cols reaches maxCols.
     */
    private int cols = 0;
    private int maxCols = 3;
    private int speed = 0;
    /**
     * killed blocks repeated kill logic, burned switches to fire behaviour, and water marks a
     * floating shot.
     */
    private boolean killed = false;
    private boolean burned = false;
    private boolean water = false;
    /**
     * Started on entering water, it limits how long a floating shot lives.
     */
    private EasyTimer timer = new EasyTimer(5000);

    public Shoot(Map map) {
        setWeight(1);
        setObjectSolid(false);
        setMapSolid(true);
        setMap(map);
        setBounce(0.8);
        // Starts with an upward speed of -8 so the shot arcs.
        setSpeedY(-8);
    }

    public void sendInputEvent(InputEvent ie) {
    }

    public void setObject(ActionObject obj) {
        super.setObject(obj);
        getObject().setCollisionArea(14, 14, 8, 8);
        getObject().setCurrentAnim("Schuss");

        // Check point 0 (8, 0) is the top sample and 1 (8, 4) is just below it; both are used for
        // water tests.
        addCheckPoint(new Point(8, 0));
        addCheckPoint(new Point(8, 4));
    }

    public void handle() {
        ActionObject hero = getMap().getActionObject("Katze");

        // Leaving the area around the cat kills the shot; kill may be called every frame, and the
        // killed flag keeps it to one run.
        if (Math.abs(hero.getX() - getObject().getX()) > 400
                ||
                Math.abs(hero.getY() - getObject().getY()) > 300)
            kill();

        // Reaching the bounce limit kills the shot.
        if (cols >= maxCols)
            kill();

        // The floating branch: horizontal motion is driven by accelerateX(0, 1), and vertical
        // motion depends on which check points are in class 6 on Game_2.bl or the layer above.
        if (water) {
            accelerateX(0, 1);

            // With the top out of water, vertical motion goes with a small step toward 0;
            // submerged, it gets a slight upward push.
            if (!checkPointCollision(0, 6, Game_2.bl) &&
                    !checkPointCollision(0, 6, Game_2.bl + 1))
                accelerateY(0, .5);
            else
                accelerateY(-0.2, 1);

            // With the lower point out of water, the shot is pushed down hard, so it settles at
            // the surface.
            if (!checkPointCollision(1, 6, Game_2.bl)
                    && !checkPointCollision(1, 6, Game_2.bl + 1))
                accelerateY(2, 1);

            if (timer.finished())
                getMap().delActionObject(getObject());
        }

        // Deletion waits for the kill animation to end.
        if (killed
                && getObject().isCurrentAnimationFinished())
            getMap().delActionObject(getObject());
    }

    /**
     * Frame speed 2 is applied to whichever kill animation was chosen.
     */
    public void kill() {
        if (!killed) {
            killed = true;
            if (!burned)
                getObject().setCurrentAnim("kill");
            else
                getObject().setCurrentAnim("kill burn");
            getObject().getCurrentAnimObj().setFrameSpeed(2);


            // A normal shot stops dead, while a burning shot keeps its speed as the "kill burn"
            // animation plays; gravity is turned off in both cases.
            if (!burned) {
                setSpeedX(0);
                setSpeedY(0);
            }
            setWeight(0);
        }

    }

    /**
     * The launch speed is applied through accelerateX with step 10.
     */
    public void setSpeed(int speed) {
        accelerateX(speed, 10);

        this.speed = speed;
    }

    public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {
        // Group 1 classes 7, 6, 8 and 9 each count as one bounce; class 7 also resets the jump,
        // and class 6 breaks it.
        if (colGroup == 1) {
            if (colClass == 7) {
                resetJump();
                this.cols++;
            }
            if (colClass == 6) {
                breakJump(true);
                this.cols++;
            }
            if (colClass == 8
                    || colClass == 9)
                this.cols++;
        }

        // Water counts only when both check points are in class 6 on that layer, so grazing the
        // surface does not trigger floating.
        if (colGroup == 6
                && !water
                && checkPointCollision(0, 6, layer)
                && checkPointCollision(1, 6, layer)) {
            timer.start();
            water = true;
            setBounce(0);
            setWeight(0);
        }
    }

    public void sendCollision(ActionObject obj, int colClass) {
        // Spent and floating shots ignore objects.
        if (!killed && !water) {
            if (obj.getModel().getName().equalsIgnoreCase("Krabbe")
                    && !obj.isDead()) {
                obj.getController().kill();
                kill();
            }

            if (obj.getModel().getName().equalsIgnoreCase("Spinne")
                    && !obj.isDead()) {
                obj.getController().kill();
                kill();
            }

            // Fire affects the shot only once: it doubles horizontal speed, nearly removes
            // gravity, and sets the limit to one more bounce.
            if (obj.getModel().getName().equalsIgnoreCase("Feuer")
                    && !burned) {
                getObject().setCurrentAnim("burn");
                Game_2.soundEngine.playSound("Standart", "fire");

                setWeight(0.1);
                setSpeedY(0);
                setSpeedX(getSpeedX() * 2);
                cols = 0;
                maxCols = 1;
                burned = true;
            }

            // Hitting the "Elefant" object adds 10 energy to the cat's Hero controller and
            // consumes the shot.
            if (obj.getModel().getName().equalsIgnoreCase("Elefant")) {
                ((Hero) getMap().getActionObject("Katze").getController()).setEnergy(((Hero) getMap().getActionObject("Katze").getController()).getEnergy() + 10);
                kill();
                Game_2.soundEngine.playSound("Standart", "crunch");
            }

            if (obj.getModel().getName().equalsIgnoreCase("BlauesDing")
                    && !obj.isDead()) {
                obj.getController().kill();
                kill();
            }

            if (obj.getModel().getName().equalsIgnoreCase("Pingu")) {
                obj.getController().kill();
                kill();
            }

            // A burning shot first sets the bee's hit count to 3 before killing it.
            if (obj.getModel().getName().equalsIgnoreCase("Bee")) {
                if (burned)
                    ((Bee) obj.getController()).setTreffer(3);

                obj.getController().kill();
                kill();
            }

            // A hive is only destroyed by a burning shot; a normal shot just dies on it.
            if (obj.getModel().getName().equalsIgnoreCase("BeeHive")) {
                if (burned)
                    obj.getController().kill();
                kill();
            }

            if (obj.getModel().getName().equalsIgnoreCase("Drache"))
                kill();

            if (obj.getModel().getName().equalsIgnoreCase("Pusher"))
                kill();

        }
    }
}
