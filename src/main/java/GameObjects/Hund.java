/*
 * Runs a dog enemy as a three-state loop: wait, growl, then act. Each act alternates between
 * running at the cat and jumping toward where the cat stood when the growl ended. The cat object
 * is fetched by name every frame, and the run direction is fixed only while waiting or growling.
 * Objects named "Faller" that hit the dog count as hits, and the fourth hit kills it. Killing it
 * notifies the cat's controller.
 */
package GameObjects;

import Game.Game_2;

import engine.EasyTimer;
import engine.InputEvent;

import java.awt.Point;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Hund extends ObjectController {

    public static final int state_wait = 0;
    public static final int state_warn = 1;
    public static final int state_do = 2;
    public static final int action_run = 0;
    public static final int action_jump = 1;
    public static final int speed = 5;

    /**
     * Guards the one-time setup on the first handle call, which sets the model's handle mode and
     * starts the state timer.
     */
    private boolean awake = false;
    private EasyTimer timer = new EasyTimer(2000);
    /**
     * Doubles as the hit cooldown: a new hit counts only after it finishes, and the idle animation
     * is not shown during it.
     */
    private EasyTimer trefferTimer = new EasyTimer(500, true);

    private int state = state_wait;
    private String dir = "";
    /**
     * Starts at -1, so the first growl moves it to 0. After that it alternates run, jump, run, and
     * so on.
     */
    private int action = -1;
    private int go = 0;
    private Point dest;
    private int treffer = 0;
    private boolean jumped = false;

    public Hund() {
        setMapSolid(true);
        setObjectSolid(false);
    }

    public void sendInputEvent(InputEvent ie) {
    }

    public void handle() {
        ActionObject me = getObject();
        ActionObject cat = getMap().getActionObject("Katze");

        if (!awake) {
            me.getModel().setHandleMode(0);
            awake = true;
            timer.start();
        }

        if (!me.isDead()) {

            // Direction is locked once the dog starts its act, so it keeps going the same way even
            // if the cat passes it.
            if (state == state_wait || state == state_warn) {
                if (cat.getX() < me.getX()) {
                    dir = "links";
                    go = -speed;
                } else {
                    dir = "rechts";
                    go = speed;
                }
            }

            switch (state) {
                case state_wait:

                    // The standing animation is not shown mid-jump or during the hit cooldown, so
                    // the "sprung" or "treffer" animation is not overwritten.
                    if (!isJumping() && trefferTimer.finished())
                        me.setCurrentAnim("stehen " + dir);

                    if (timer.finished()) {
                        state++;
                        timer.reset();
                    }
                    break;
                case state_warn:
                    me.setCurrentAnim("knurr " + dir);
                    Game_2.soundEngine.playSound("Standart", "doggrowl");
                    if (timer.finished()) {
                        state++;
                        timer.reset();

                        // Cycles 0 → 1 → 0; reaching 2 wraps back to 0.
                        action++;
                        if (action == 2)
                            action = 0;
                        // The jump target is a snapshot of the cat's position taken when the growl
                        // ends, not a live track.
                        if (action == action_jump)
                            dest = new Point(cat.getX(), cat.getY());
                    }
                    break;
                case state_do:
                    switch (action) {
                        case action_run:
                            me.setCurrentAnim("lauf " + dir);
                            setSpeedX(go);

                            // Probes a tile just ahead in the direction of travel; collision group
                            // 1 there ends the run.
                            if (go < 0 && getColGroupFromMyPos(-2, -1) == 1) {
                                Wait();
                            } else if (go > 0 && getColGroupFromMyPos(2, -1) == 1) {
                                Wait();
                            }
                            break;
                        case action_jump:
                            me.setCurrentAnim("lauf " + dir);
                            setSpeedX(go);

                            // The jump starts 150 px short of the target. For example, with dest.x
                            // = 1000 and moving left, it fires once x ≤ 1150. The jumped flag
                            // allows only one jump per act.
                            if (!jumped && !isFalling() && ((go < 0 && me.getX() <= dest.x + 150) || (go > 0 && me.getX() >= dest.x - 150))) {
                                doJump(8, 60);
                                jumped = true;
                                me.setCurrentAnim("sprung " + dir);
                            }

                            // Passing the snapshot x ends the act even if the cat has moved.
                            if ((go < 0 && me.getX() <= dest.x) ||
                                    (go > 0 && me.getX() >= dest.x))
                                Wait();

                            if (go < 0 && getColGroupFromMyPos(-2, -1) == 1) {
                                Wait();
                            } else if (go > 0 && getColGroupFromMyPos(2, -1) == 1) {
                                Wait();
                            }
                            break;
                        default:
                            break;
                    }

                    break;
                default:
                    break;
            }

        }
    }

    public void kill() {
        if (!getObject().isDead()) {
            // The cat's controller gets a tile-style collision (group 7, class 0, layer 4) so it
            // can react to the dog's death.
            getMap().getActionObject("Katze").getController().sendCollision(7, 0, 4, 0, 0);
            getObject().setDead(true);
            getObject().setCurrentAnim("tot " + dir);
            setSpeedX(0);
            Game_2.soundEngine.playSound("Standart", "dogwhine");
        }

    }

    public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {
        // Landing on class 7 of groups 1, 2 or 12 clears the jump state, so the next doJump can
        // start.
        if (colGroup == 1 || colGroup == 2 || colGroup == 12) {
            switch (colClass) {
                case 7:
                    resetJump();
                    break;

                default:
                    break;
            }
        }
    }

    public void sendCollision(ActionObject obj, int colClass) {
        // The dead check and the cooldown together make each hit count once, so treffer reaches 4
        // exactly once.
        if (!getObject().isDead() && obj.getModel().getName().equals("Faller") && trefferTimer.finished()) {
            trefferTimer.reset();
            treffer++;

            getObject().setCurrentAnim("treffer " + dir);

            Game_2.soundEngine.playSound("Standart", "dogbarf");
            Game_2.soundEngine.playSound("Standart", "Crush4");
            Game_2.setRumbleY(10);
            Game_2.mainFade.fade(255, 0, 255, 50, 0, 5);

            Game_2.explodeObject(getMap(), obj, obj.getX(), obj.getY(), Game_2.bl, 8, 0.5);

            // Moves the falling object 200 px down after it has been exploded.
            obj.getController().addY(200);

            // The fourth counted hit kills the dog.
            if (treffer == 4)
                kill();
        }
    }

    /**
     * Returns to the wait state and resets jumped, so the next jump act can leap again.
     */
    private void Wait() {
        state = state_wait;
        timer.reset();
        setSpeedX(0);
        jumped = false;
    }
}
