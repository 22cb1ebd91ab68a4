/*
 * Drives the player object as an ObjectController. sendInputEvent turns key-down and key-up events
 * into movement intent (goX, dir), jumps and nut shots. handle() runs the per-call state: it
 * clears the flags that collisions set, picks the animation, applies run and wind acceleration,
 * and plays the death sequence. The two sendCollision overloads react to tiles and to other
 * objects by changing energy, score, pickups, wind, warps and continue flags. Wind values and the
 * sign number written during collisions are used or reset by the next handle(). A death starts
 * killtimer, and handle() calls respawn() once that timer finishes.
 */
package GameObjects;

import Game.BlattRegenFx;
import Game.ContinueFlag;
import Game.Game_2;
import Game.WasserFx;

import engine.EasyTimer;
import engine.InputEvent;

import java.awt.Point;
import java.util.LinkedList;
import java.util.Random;

import mapsystem.ActionObject;
import mapsystem.Map;
import mapsystem.MapAnimation;
import mapsystem.ObjectController;
import mapsystem.Tile;
import mapsystem.TimedEvent;

public class Hero extends ObjectController {

    /**
     * Values for deathMode, passed to kill(int); plain kill() uses 0, which handle() treats as the
     * default spinning death.
     */
    public static final int deathMode_frozen = 1;
    public static final int deathMode_burned = 2;
    /**
     * Base tuning: normSpeedRun times goX is the target run speed, normSpeedFall and normJumpHigh
     * go to doJump, normSpeedup is the acceleration step, and normShootTimer is the shot cooldown
     * counted in handle() calls.
     */
    private int normSpeedRun = 4;
    private int normSpeedFall = 8;
    private int normJumpHigh = 100;
    private double normSpeedup = 0.5;
    private int normShootTimer = 20;
    private int maxSpeedRun;
    private Map map;
    /**
     * Only the release of the matching direction clears it, so letting go of left while right is
     * held keeps the value 1.
     */
    private int goX = 0; //nach links und rechts, auf 0 -> stehen bleiben
    /**
     * Serves as the prefix of animation names such as "rechts laufen" and chooses the sign of a
     * shot's speed.
     */
    private String dir = "rechts";
    /**
     * Both wind values are zeroed at the end of each living handle() call, so a wind tile only
     * acts while it keeps colliding.
     */
    private double windX = 0;//werden aufaddiert zu speedX, entspricht wind
    private double windY = 0;
    private int Score = 0;
    private int Lifes = 3;
    private int energy = 100;
    private int Nuts = 0;
    private int Paws = 0;
    private boolean LevelFinished = false;
    private boolean mapFollowPlayer = true;
    /**
     * Cleared at the start of every handle(); a sign command stores value[0] + 1, so sign 2 is
     * reported as 3.
     */
    private int showSign = 0; //0 = keins, wenn nr+1,
    private boolean killed = false;
    /**
     * Counts down by one per living handle() call; a shot is allowed only at 0.
     */
    private int shoottimer = 0;
    /**
     * Added to normJumpHigh on each jump; a Jump pickup sets it and a timed event clears it.
     */
    private int plusJump = 0;
    private Random rnd = new Random();
    private boolean superCat = false;
    private int superCatAnimTimer = 0;
    private int superCatTimer =0;
    private boolean inSand = false;
    /**
     * handle() stops the wind sound when no wind tile set this since the previous call, and
     * otherwise clears it for the next round.
     */
    private boolean inWind = false; //true=wind backgroungsound false=kein hintergrundsound
    private boolean inWater = false;
    private boolean upKeyPressed = false;
    /**
     * Cleared each handle() so that several warp tiles touched in one round move the hero only
     * once.
     */
    private boolean allreadyWarped = false;
    /**
     * autschBremse throttles the no-argument autsch(); killtimer is the delay before respawn.
     */
    private EasyTimer autschBremse = new EasyTimer(100, false);
    private EasyTimer killtimer = new EasyTimer(2000, false);
    private int deathMode = 0;
    /**
     * Only Score pickups with value 100 raise it; on reaching 100 it drops back to 0 and one life
     * is added.
     */
    private int gems = 0; //100 = +life
    /**
     * Continue flags touched in this level, each remembering the tile it replaced so it can be put
     * back.
     */
    private LinkedList<ContinueFlag> flags = new LinkedList();
    /**
     * While true, every input event only clears the movement state instead of acting.
     */
    private boolean inputBlocked = false;
    private boolean lookDown = false;
    /**
     * Per-level pickup statistics, cleared together by resetCounts().
     */
    private int countCherry = 0;
    private int countGems = 0;
    private int countDiamonds = 0; //mit gems zusammengefasst
    private int countLifes = 0;

    public Hero() {
        maxSpeedRun = normSpeedRun;
    }

    /**
     * Event 0 is handled as key down and Event 1 as key up; any other value changes nothing unless
     * input is blocked.
     */
    public void sendInputEvent(InputEvent event) {
        ActionObject myObj = getObject();
        if (!inputBlocked) {
            if (event.Event == 0) { //key down
                switch (event.Action) {
                    case Game_2.Action_up:
                        // The upKeyPressed check stops a held key from jumping again; falling
                        // normally blocks jumping, but inSand (set by sand contact this round)
                        // allows it.
                        if (!upKeyPressed && (!isFalling() || inSand)) {
                            if (doJump(normSpeedFall, normJumpHigh + plusJump)) {
                                Game_2.soundEngine.playSound("Standart", "jump");
                            }
                        }
                        upKeyPressed = true;
                        break;
                    case Game_2.Action_down:
                        // Looking down is only enabled while standing; pressing down in the air
                        // also turns it off.
                        if (!isFalling() && !isJumping()) {
                            lookDown = true;
                        } else {
                            lookDown = false;
                        }
                        break;
                    case Game_2.Action_left:
                        goX = -1;
                        dir = "links";
                        break;
                    case Game_2.Action_right:
                        goX = 1;
                        dir = "rechts";
                        break;
                    case Game_2.Action_shoot:
                        // A shot needs the cooldown at 0, at least one nut and no supercat; it
                        // spawns a "Schuss" object at the hero's position with a Shoot controller
                        // moving at 6 or -6 px.
                        if (shoottimer == 0 && Nuts > 0 && !superCat) {
                            shoottimer = normShootTimer;
                            Nuts--;
                            ActionObject shoot = new ActionObject(getMap().getObjectModel("Schuss"), myObj.getX(), myObj.getY(), Game_2.bl);
                            shoot.setController(new Shoot(getMap()));
                            getMap().addActionObject(shoot);
                            if (dir.equals("rechts")) {
                                ((Shoot) shoot.getController()).setSpeed(6);
                            } else {
                                ((Shoot) shoot.getController()).setSpeed(-6);
                            }
                            Game_2.soundEngine.playSound("Standart", "shot");
                        }
                        break;
                }
            }
            if (event.Event == 1) { //key up
                switch (event.Action) {
                    // Releasing up cuts the rising jump short through breakJump(), giving a height
                    // that depends on how long the key is held.
                    case Game_2.Action_up:
                        upKeyPressed = false;
                        breakJump();
                        break;
                    case Game_2.Action_down:
                        lookDown = false;
                        break;
                    case Game_2.Action_left:
                        if (goX < 0) {
                            goX = 0;
                        }
                        break;
                    case Game_2.Action_right:
                        if (goX > 0) {
                            goX = 0;
                        }
                        break;
                }
            }
        } else {
            // Clearing upKeyPressed, the jump and goX here keeps the hero from running or jumping
            // on after the block ends.
            upKeyPressed = false;
            breakJump();
            goX = 0;
        }
    }

    /**
     * Sets collision precision and wall-stuck handling and adds a checkpoint at offset (16, 0);
     * the sand branch queries checkpoint 0.
     */
    public void setObject(ActionObject obj) {
        super.setObject(obj);
        setColPrecision(4);
        setWallStuckHandling(2);
        addCheckPoint(new Point(16, 0));
    }

    public void handle() {
        // These per-round flags are reset before collision callbacks set them again, so each one
        // reflects only the latest round of contacts.
        showSign = 0;
        inSand = false;
        allreadyWarped = false;
        if (!inWind) {
            Game_2.soundEngine.stopSound("Standart", "wind");
        } else {
            inWind = false;
        }
        // inWater stays set until mapCollision with 6 reports nothing on both Game_2.bl and
        // Game_2.bl + 1; this keeps the splash from repeating.
        if (inWater && !getMap().mapCollision(getObject(), Game_2.bl, 6) && !getMap().mapCollision(getObject(), Game_2.bl + 1, 6)) {
            inWater = false;
        }
        // Eases the shared Game_2.lookDown offset by 5 per call toward 64 or 0; starting from 0 it
        // needs 13 calls, since 5 * 13 = 65 is clamped to 64.
        if (lookDown) {
            Game_2.lookDown = Math.min(64, Game_2.lookDown + 5);
        } else {
            Game_2.lookDown = Math.max(0, Game_2.lookDown - 5);
        }
        if (!killed) {
            //Animationen
            if (getSpeedY() < 0 && isJumping()) {
                getObject().setCurrentAnim(dir + " springen");
            } else {
                if (((int) getSpeedX() > 1 || (int) getSpeedX() < -1) && goX != 0) {
                    getObject().setCurrentAnim(dir + " laufen");
                } else {
                    getObject().setCurrentAnim(dir + " stehen");
                }
            }
            handleSuperCat();
            getObject().setRotation(0);
            // The target speed mixes running and wind: goX = -1 with a run speed of 4 and windX =
            // 3 gives -1, so a "Wind rechts" tile slows a hero walking left.
            accelerateX(maxSpeedRun * goX + windX, normSpeedup);
            // Vertical wind is doubled, so "Wind hoch" at -20 aims at -40.
            if (windY != 0) {
                accelerateY(windY * 2, normSpeedup);
            }
            windX = 0;
            windY = 0;
            // Leaving the bottom of the map kills, as does energy at or below 0; energy above 100
            // from other code is clamped here.
            if (getObject().getY() > getMap().getPixelHeight() -1) {
                kill();
            }
            if (energy <= 0) {
                kill();
            }
            if (energy > 100) {
                energy = 100;
            }
            if (shoottimer > 0) {
                shoottimer--;
            }
        } else {
            // Death animations: modes 0 and burned spin the sprite by 10 degrees per call, frozen
            // does not rotate; all modes stop horizontal movement.
            switch (deathMode) {
                case 0:
                    getObject().setRotation(getObject().getRotation() + 10);
                    setSpeedX(0);
                    getObject().setCurrentAnim("tot");
                    break;
                case deathMode_burned:
                    getObject().setRotation(getObject().getRotation() + 10);
                    setSpeedX(0);
                    getObject().setCurrentAnim("feuertot");
                    break;
                case deathMode_frozen:
                    setSpeedX(0);
                    getObject().setCurrentAnim("eistot");
                    break;
            }
            if (killtimer.finished()) {
                respawn();
            }
        }
    }

    public void kill() {
        kill(0);
    }

    /**
     * The supercat mode ends first so zoom and solid collision groups are restored. resetJump
     * followed by doJump(2, 80) gives the death hop. With collisions off and the camera no longer
     * following, the hero falls through the map on layer Game_2.bl + 1 until killtimer runs out.
     */
    public void kill(int killmode) {
        deathMode = killmode;
        killed = true;
        killtimer.reset();
        killtimer.start();
        if (superCat) {
            endSuperCat();
        }
        resetJump();
        doJump(2, 80);
        setMapFollowPlayer(false);
        setCheckCollisions(false);
        getObject().setLayer(Game_2.bl + 1);
        Game_2.soundEngine.playSound("Standart", "lmau");
    }

    /**
     * A life is spent unless Game_2.unlimitedLifes is set; the white fade only runs while Lifes is
     * still 0 or more. The continue-flag branch sets the object's init position with
     * setInitX/setInitY. After getObject().reset(), copyObjectPosToInternPos syncs the controller
     * with the object, and background 0's speed limit goes back to 0, undoing a Warp.
     */
    public void respawn() {
        killed = false;
        if (!Game_2.unlimitedLifes) {
            Lifes--;
        }
        if (Lifes >= 0) {
            Game_2.mainFade.fade(255, 255, 255, 255, 0, 15);
        }
        energy = 100;
        getObject().reset();
        copyObjectPosToInternPos();
        setMapFollowPlayer(true);
        setCheckCollisions(true);
        getObject().setLayer(Game_2.bl);
        getMap().getBackground(0).setMaxSpeed(0);
    }

    public int getScore() {
        return Score;
    }

    public int getLifes() {
        return Lifes;
    }

    public int getNuts() {
        return Nuts;
    }

    public int getEnergy() {
        return energy;
    }

    /**
     * These setters only cap from above: energy at 100, lives and nuts at 99; lower values pass
     * through.
     */
    public void setEnergy(int energy) {
        this.energy = Math.min(energy, 100);
    }

    public void setLifes(int lifes) {
        Lifes = Math.min(lifes, 99);
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public void setNuts(int Nuts) {
        this.Nuts = Math.min(Nuts, 99);
    }

    /**
     * Also clears the level-finished state, which through setLevelFinished stops horizontal
     * movement.
     */
    public void changeMap(Map map){
        this.map = map;
        setLevelFinished(false);
    }

    public boolean isLevelFinished() {
        return LevelFinished;
    }

    /**
     * Throttled by autschBremse. One frame later the timed event reverses and doubles the speed,
     * so a speed of (3, 2) turns into (-6, -4).
     */
    private void autsch() {
        if (autschBremse.finished()) {
            autschBremse.reset();
            autschMau();
            addTimedEvent(new TimedEvent(1) {

                public void handle() {
                    setSpeedX(-(getSpeedX() * 2));
                    setSpeedY(-(getSpeedY() * 2));
                }
            });
        }
    }

    /**
     * Not throttled; the knockback points away from sourceX at 8 px with an upward 8. A source
     * left of the hero gives +8; the same x gives no horizontal push.
     */
    private void autsch(final int sourceX) {
        autschMau();
        addTimedEvent(new TimedEvent(1) {

            public void handle() {
                setSpeedX(Math.signum(getObject().getX() - sourceX) * 8);
                setSpeedY(-8);
            }
        });
    }

    public boolean isMapFollowPlayer() {
        return mapFollowPlayer;
    }

    public void setMapFollowPlayer(boolean mapFollowPlayer) {
        this.mapFollowPlayer = mapFollowPlayer;
    }

    public int getShowSign() {
        return showSign;
    }

    public void sendCollision(int collisionGroup, int collisionClass, int layer, int tileX, int tileY) {
        Tile tile = getMap().getTile(tileX, tileY, layer);
        // Groups 1, 2 and 12 on Game_2.bl react to collision classes 6 and 7, which the object
        // overload labels ceiling and floor.
        if ((collisionGroup == 1 || collisionGroup == 2 || collisionGroup == 12) && layer == Game_2.bl) {
            switch (collisionClass) {
                case 6:
                    breakJump(true);
                    // A ceiling hit reads the tile above it. Info such as "pop:5,9" places tile 5
                    // two rows up and animates both tiles, tile 9 in the row above.
                    Tile popTile = getMap().getTile(tileX, tileY - 1, layer);
                    String[] pars = popTile.getInfo().split(":");
                    if (pars[0].equalsIgnoreCase("pop")) {
                        int tileNr = Integer.parseInt(pars[1].split(",")[1]);
                        int popNr = Integer.parseInt(pars[1].split(",")[0]);
                        getMap().setTileAt(tileX, tileY - 2, layer, popNr);
                        getMap().addMapAnimation(new MapAnimation(tileX, tileY - 1, layer, 10, new int[]{tileNr, tileNr}, new int[]{0}, new int[]{-15, 15}, false));
                        getMap().addMapAnimation(new MapAnimation(tileX, tileY - 2, layer, 8, new int[]{popNr, popNr}, new int[]{0}, new int[]{-32, 32}, false));
                    }
                    break;
                case 7:
                    // A landing while jumping in supercat shakes the screen vertically.
                    if (isJumping() && superCat) {
                        Game_2.setRumbleY(5);
                    }
                    resetJump();
                    // A group-2 tile whose type info is "Knopf" is replaced by the next tile
                    // number, for example 40 becomes 41.
                    if (collisionGroup == 2 && getMap().getTile(getMap().getTileAt(tileX, tileY, layer)).getInfo().equalsIgnoreCase("Knopf")) {
                        getMap().setTileAt(tileX, tileY, layer, getMap().getTileAt(tileX, tileY, layer) + 1);
                        Game_2.soundEngine.playSound("Standart", "knopf");
                    }
                    break;
            }
            // Info "slide:<number>" pushes toward the current speed plus that number at step 0.1;
            // a speed of 2 with slide:1.5 aims at 3.5. Empty info skips this.
            String vars[] = tile.getInfo().split(":");
            String command = vars[0];
            if (!command.isEmpty()) {
                if (command.equalsIgnoreCase("slide")) {
                    getObject().getController().accelerateX(getSpeedX() + Double.parseDouble(vars[1]), 0.1);
                }
            }
        }
        // In supercat, group-12 tiles are destroyed: explosion, one of three crush sounds after
        // stopping the others so they don't stack, tile removed, and a "gen:beamfx" tile on the
        // layer above is cleared too.
        if (collisionGroup == 12 && layer == Game_2.bl && superCat) {
            Game_2.setRumbleX(5);
            Game_2.explodeTile(getMap(), tileX, tileY, layer, 2);
            Game_2.soundEngine.stopSound("Standart", "crush1");
            Game_2.soundEngine.stopSound("Standart", "crush2");
            Game_2.soundEngine.stopSound("Standart", "crush3");
            Game_2.soundEngine.playSound("Standart", "crush" + Integer.toString(rnd.nextInt(3) + 1));
            getMap().setTileAt(tileX, tileY, layer, 0);
            if (getMap().getTileObjAt(tileX, tileY, layer + 1).getInfo().equalsIgnoreCase("gen:beamfx")) {
                getMap().setTileAt(tileX, tileY, layer + 1, 0);
            }
        }
        // Sand halves horizontal speed. When falling it quarters vertical speed and resets the
        // jump, which lets the input handler jump from it. Energy drops by 1 per contact when
        // checkPointCollision(0, 10, Game_2.bl) reports a hit.
        if (collisionGroup == 10 && layer == Game_2.bl) {
            divideSpeedX(2);
            if (getSpeedY() > 0) {
                divideSpeedY(4);
                resetJump();
            }
            inSand = true;
            if (checkPointCollision(0, 10, Game_2.bl)) {
                energy--;
            }
        }
        // The splash and sound happen only on entry; inWater stays true until handle() finds no
        // more contact, while each contact divides both speeds by 1.2.
        if (collisionGroup == 6) {
            if (!inWater) {
                getMap().addParticleEffect(new WasserFx(50, getObject().getX(), tileY * 32, Game_2.bl));
                Game_2.soundEngine.playSound("Standart", "splash");
            }
            inWater = true;
            divideSpeedX(1.2);
            divideSpeedY(1.2);
        }
        // Groups 3, 14 and 15 kill only on the listed layers, with the default, frozen and burned
        // death modes.
        if (collisionGroup == 3) {
            if (layer == Game_2.bl || layer == Game_2.bl - 1) {
                kill();
            }
        }
        if (collisionGroup == 14) {
            if (layer == Game_2.bl || layer == Game_2.bl + 1) {
                kill(Hero.deathMode_frozen);
            }
        }
        if (collisionGroup == 15) {
            if (layer == Game_2.bl || layer == Game_2.bl - 1) {
                kill(Hero.deathMode_burned);
            }
        }
        // The tile info must be a plain integer damage amount, for example "25" takes 25 energy;
        // parseInt throws on anything else.
        if (collisionGroup == 8) {
            if (layer == Game_2.bl || layer == Game_2.bl - 1) {
                String var = tile.getInfo();
                int sub = Integer.parseInt(var);
                energy -= sub;
                autsch();
            }
        }
        // Continue flag: "flag:N" replaces the tile with its number plus N, otherwise with tile
        // 67. The respawn point becomes the tile's horizontal center and top, so tile (10, 5)
        // gives (336, 160).
        if (collisionGroup == 4) {
            String vars[] = tile.getInfo().split(":");
            String command = vars[0];
            if (command.equalsIgnoreCase("flag")) {
                int value = Integer.parseInt(vars[1]);
                setFlag(tileX, tileY, layer, getMap().getTileAt(tileX, tileY, layer), getMap().getTileAt(tileX, tileY, layer) + value);
            } else {
                setFlag(tileX, tileY, layer, getMap().getTileAt(tileX, tileY, layer), 67);
            }
            getObject().setInitX(tileX * 32 + 16);
            getObject().setInitY(tileY * 32);
            Game_2.soundEngine.playSound("Standart", "boni2");
        }
        if (collisionGroup == 16) {
            if (layer == Game_2.bl || layer == Game_2.bl + 1) {
                // The leaf effect is created only while no effect named "Blätter" exists, so
                // repeated contact doesn't stack it.
                if (getMap().getParticleEffect("Blätter") == null) {
                    getMap().addParticleEffect(new BlattRegenFx("Blätter", 20, tileX * 32, tileY * 32, layer));
                }
            }
        }
        // Pickup tiles are removed first, so each is taken once. The info must have a numeric
        // second part even for Paw, or parseInt fails. Only the Score values 10, 50 and 100 are
        // counted; other values just add score.
        if (collisionGroup == 5) {
            getMap().setTileAt(tileX, tileY, layer, 0);
            String vars[] = tile.getInfo().split(":");
            String command = vars[0];
            int value = Integer.parseInt(vars[1]);
            if (command.equalsIgnoreCase("Score")) {
                setScore(Score + value);
                if (value == 10) {
                    Game_2.soundEngine.playSound("Standart", "boni4");
                    countCherry++;
                }
                if (value == 50) {
                    Game_2.soundEngine.playSound("Standart", "boni1");
                    countGems++;
                }
                if (value == 100) {
                    Game_2.soundEngine.playSound("Standart", "boni1");
                    gems++;
                    countDiamonds++;
                    if (getGems() == 100) {
                        gems = 0;
                        setLifes(getLifes() + 1);
                        Game_2.soundEngine.playSound("Standart", "life");
                        Game_2.mainFade.fade(0, 255, 255, 50, 0, 2);
                    }
                }
            }
            // Adds value straight to Lifes, not through setLifes.
            if (command.equalsIgnoreCase("Life")) {
                Lifes += value;
                countLifes++;
                Game_2.soundEngine.playSound("Standart", "life");
                Game_2.mainFade.fade(0, 255, 255, 50, 0, 2);
            }
            if (command.equalsIgnoreCase("Nuts")) {
                setNuts(Nuts + value);
                Game_2.soundEngine.playSound("Standart", "takenut");
            }
            if (command.equalsIgnoreCase("Paw")) {
                Game_2.soundEngine.playSound("Standart", "boni5");
                Paws++;
            }
            // The timed event runs for 1000 frames and clears plusJump only when getRemainFrames()
            // reaches 1, so the boost lasts about that long.
            if (command.equalsIgnoreCase("Jump")) {
                plusJump = value;
                addTimedEvent(new TimedEvent(1000) {

                    public void handle() {
                        if (getRemainFrames() == 1) {
                            plusJump = 0;
                        }
                    }
                });
                Game_2.soundEngine.playSound("Standart", "boni3");
            }
            // Also clears the tile below. Groups 12 and 13 are taken out of the solid set, so
            // group-12 tiles reach the smash branch. The duration is 1500 for values under 10,
            // otherwise value * 50, so 40 gives 2000 calls. Movement and jump are cut for the
            // transformation.
            if (command.equalsIgnoreCase("Supercat")) {
                getMap().setTileAt(tileX, tileY + 1, layer, 0);
                superCat = true;
                getMap().setSolidCollisionGroup(new int[]{1, 2, 11});
                superCatAnimTimer = 50;
                if (value < 10) {
                    superCatTimer = 1500;
                } else {
                    superCatTimer = value * 50;
                }
                goX = 0;
                accelerateY(0, 10);
                breakJump();
                getObject().setCurrentAnim("Supercat");
                Game_2.soundEngine.playSound("Standart", "supercat");
            }
        }
        if (collisionGroup == 7) {
            // Command tiles are split into a name and an int array by Map helpers; the indices
            // used below must exist in the tile info.
            String command = Map.getCommandFromCommand(tile.getInfo());
            int value[] = Map.getValuesFromCommand(tile.getInfo());
            if (command.equalsIgnoreCase("Wind links")) {
                inWind = true;
                windX = -3;
                Game_2.soundEngine.playSound("Standart", "wind");
            }
            if (command.equalsIgnoreCase("Wind rechts")) {
                inWind = true;
                windX = 3;
                Game_2.soundEngine.playSound("Standart", "wind");
            }
            if (command.equalsIgnoreCase("Wind hoch")) {
                inWind = true;
                windY = -20;
                Game_2.soundEngine.playSound("Standart", "wind");
            }
            if (command.equalsIgnoreCase("WindXY")) {
                inWind = true;
                windX = value[0];
                windY = value[1];
                Game_2.soundEngine.playSound("Standart", "wind");
            }
            // Warp moves relative by whole tiles and lets background 0 speed up to 10. WarpTo
            // jumps to an absolute tile plus (16, 32); with tile size 32, values (3, 7) give (112,
            // 256).
            if (command.equalsIgnoreCase("Warp") && !allreadyWarped) {
                getMap().doWallCollisionMap(getObject(), 1);
                addX(value[0] * getMap().getTileSize());
                addY(value[1] * getMap().getTileSize());
                allreadyWarped = true;
                getMap().getBackground(0).setMaxSpeed(10);
            }
            if (command.equalsIgnoreCase("WarpTo") && !allreadyWarped) {
                Game_2.mainFade.fade(255, 255, 255, 255, 0, 3);
                Game_2.soundEngine.playSound("Standart", "beam");
                setX((value[0] * getMap().getTileSize()) + 16);
                setY((value[1] * getMap().getTileSize()) + 32);
                allreadyWarped = true;
            }
            // Runs only once per level: the flags are forgotten and the level is marked finished.
            if (command.equalsIgnoreCase("next Level") && !isLevelFinished()) {
                flags.clear();
                setLevelFinished(true);
            }
            if (command.equalsIgnoreCase("kill")) {
                kill();
            }
            if (command.equalsIgnoreCase("scroll")) {
                setMapFollowPlayer(true);
            }
            if (command.equalsIgnoreCase("noscroll")) {
                setMapFollowPlayer(false);
            }
            if (command.equalsIgnoreCase("sign")) {
                showSign = value[0] + 1;
            }
            // A snow value of 0 turns snow off; any other value turns it on and raises snowAlpha
            // from 0 to 1.
            if (command.equalsIgnoreCase("snow")) {
                if (value[0] == 0) {
                    Game_2.snow = false;
                } else {
                    Game_2.snow = true;
                    if (Game_2.snowAlpha == 0) {
                        Game_2.snowAlpha = 1;
                    }
                }
            }
            // Shows the sign, rewrites this tile's info to a plain "sign:n" so later contacts only
            // show it, and animates the tile toward 0 over value[1].
            if (command.equalsIgnoreCase("timedsign")) {
                showSign = value[0] + 1;
                tile.setInfo("sign:" + Integer.toString(value[0]));
                int currTile = getMap().getTileAt(tileX, tileY, layer);
                getMap().addMapAnimation(new MapAnimation(tileX, tileY, layer, value[1], new int[]{currTile, 0}, false));
            }
            // Values are source x, y, width, height, target x, y and order. Each target tile on
            // every layer animates toward the matching source tile. The trigger tile is cleared so
            // it fires once, and it is skipped where the Game_2.bl tile has group 2. An arrow
            // appears when the target center is over 10 tiles away.
            if (command.equalsIgnoreCase("copy")) {
                if (getMap().getTile(tileX, tileY, Game_2.bl).getCollisionGroup() != 2) {
                    int op = 0;
                    if (Point.distance(tileX, tileY, value[4] + (value[2] / 2), value[5] + (value[3] / 2)) > 10) {
                        setArrow(tileX, tileY, value[4] + (value[2] / 2), value[5] + (value[3] / 2));
                    }
                    Game_2.soundEngine.playSound("Standart", "rumble");
                    getMap().setTileAt(tileX, tileY, layer, 0);
                    for (int l = 0; l < getMap().countLayers(); l++) {
                        for (int y = 0; y < value[3]; y++) {
                            for (int x = 0; x < value[2]; x++) {
                                // Delay per tile by order 0 to 3: left to right, right to left,
                                // top down, bottom up. With width 5 and order 1, x = 0 waits 10
                                // and x = 4 waits 2.
                                switch (value[6]) {
                                    case 0:
                                        op = (x + 1) * 2;
                                        break;
                                    case 1:
                                        op = (value[2] - x) * 2;
                                        break;
                                    case 2:
                                        op = (y + 1) * 2;
                                        break;
                                    case 3:
                                        op = (value[3] - y) * 2;
                                        break;
                                }
                                getMap().addMapAnimation(new MapAnimation(x + value[4], y + value[5], l, op, new int[]{getMap().getTileAt(x + value[4], y + value[5], l), getMap().getTileAt(x + value[0], y + value[1], l)}));
                            }
                        }
                    }
                }
            }
        }
    }

    public void sendCollision(ActionObject obj, int collisionClass) {
        // Solid objects act like map tiles: ceiling contact cuts the jump, floor contact resets
        // it.
        if (obj.getController().isObjectSolid()) {
            switch (collisionClass) {
                case 6://Decke
                    breakJump(true);
                    break;
                case 7://boden
                    resetJump();
                    break;
            }
        }
        if (obj.getModel().getName().equalsIgnoreCase("Spinne") && !obj.isDead()) {
            if (!superCat) {
                energy -= 10;
                autsch(obj.getX());
            } else {
                obj.getController().kill();
            }
        }
        if (obj.getModel().getName().equalsIgnoreCase("Feuer") && !superCat) {
            energy -= 30;
            autsch(obj.getX());
        }
        if (obj.getModel().getName().contains("Fisch") && !superCat) {
            energy--;
            autschMau();
        }
        // Stomp rule for Krabbe, BlauesDing and Pingu: the hero must be more than 10 px above and
        // moving down, or be in supercat. Hero y 100 against enemy y 115 gives 110 < 115, a stomp
        // with a 30 px bounce.
        if (obj.getModel().getName().equalsIgnoreCase("Krabbe") && !obj.isDead()) {
            int fY = obj.getY();
            if ((getY() + 10 < fY && getSpeedY() > 0) || superCat) {
                obj.getController().kill();
                resetJump();
                doJump(normSpeedFall, 30);
            } else {
                energy -= 20;
                autsch(obj.getX());
            }
        }
        if (obj.getModel().getName().contains("Fishbone")) {
            energy -= 20;
            autsch(obj.getX());
        }
        if (obj.getModel().getName().contains("dSchuss")) {
            energy -= 15;
            autsch(obj.getX());
        }
        if (obj.getModel().getName().contains("VogelKacke")) {
            energy--;
            autschMau();
        }
        if (obj.getModel().getName().contains("BlauesDing") && !obj.isDead()) {
            int fY = obj.getY();
            if ((getY() + 10 < fY && getSpeedY() > 0) || superCat) {
                obj.getController().kill();
                resetJump();
                doJump(normSpeedFall, 30);
            } else {
                energy -= 15;
                autsch(obj.getX());
            }
        }
        // Bee never dies from contact; the hero just bounces when above it.
        if (obj.getModel().getName().equalsIgnoreCase("Bee") && !obj.isDead()) {
            int fY = obj.getY();
            if ((getY() < fY)) {
                resetJump();
                doJump(normSpeedFall, 50);
            } else {
                energy -= 15;
                autsch(obj.getX());
            }
        }
        if (obj.getModel().getName().equalsIgnoreCase("BeeHive") && !obj.isDead()) {
            energy -= 15;
            autsch(obj.getX());
        }
        if (obj.getModel().getName().contains("DownFaller")) {
            energy -= 15;
            autsch(obj.getX());
        }
        if (obj.getModel().getName().contains("Bear")) {
            energy -= 15;
            autsch(obj.getX());
        }
        if (obj.getModel().getName().contains("Pingu") && !obj.isDead()) {
            int fY = obj.getY();
            if ((getY() + 10 < fY && getSpeedY() > 0) || superCat) {
                obj.getController().kill();
                resetJump();
                doJump(normSpeedFall, 30);
            } else {
                energy -= 15;
                autsch(obj.getX());
            }
        }
        // Kroko hurts only while its current animation name contains "schnapp".
        if (obj.getModel().getName().contains("Kroko") && obj.getCurrentAnimObj().getName().contains("schnapp")) {
            energy -= 15;
            autsch(obj.getX());
        }
        if (obj.getModel().getName().contains("Knuss")) {
            energy -= 15;
            autsch(obj.getX());
        }
        if (obj.getModel().getName().contains("Hund") && !obj.isDead()) {
            energy -= 15;
            autsch(obj.getX());
        }
    }

    /**
     * Zoom grows by 0.1 per call up to 4. While the anim timer is still above 1 after counting
     * down, the hero is weightless, ignores map solidity and input; the last tick restores all
     * three. When superCatTimer hits 0, input is blocked and the hero shrinks by 0.5 and moves up
     * 9 px per call; from 4 that takes six calls to reach 1, and the next call ends the mode.
     */
    private void handleSuperCat() {
        if (superCat) {
            if (getObject().getZoomfactor() < 4) {
                getObject().setZoomfactor(Math.min(getObject().getZoomfactor() + 0.1, 4));
            }
            if (superCatAnimTimer > 0) {
                superCatAnimTimer--;
                if (superCatAnimTimer > 1) {
                    setWeight(0);
                    setMapSolid(false);
                    inputBlocked = true;
                } else {
                    setWeight(1);
                    setMapSolid(true);
                    inputBlocked = false;
                }
            }
            if (superCatTimer > 0) {
                superCatTimer--;
            } else {
                inputBlocked = true;
                if (getObject().getZoomfactor() > 1) {
                    addY(-9);
                    getObject().setZoomfactor(Math.max(getObject().getZoomfactor() - 0.5, 0.8));
                } else {
                    endSuperCat();
                }
            }
        }
    }

    /**
     * Puts back the full solid group set, including 12 and 13, and normal weight, solidity and
     * input.
     */
    private void endSuperCat() {
        getObject().setZoomfactor(1);
        superCat = false;
        superCatAnimTimer = 0;
        setWeight(1);
        setMapSolid(true);
        inputBlocked = false;
        getMap().setSolidCollisionGroup(new int[]{1, 2, 11, 12, 13});
    }

    /**
     * Besides the flag, horizontal intent and speed are zeroed so the hero stops.
     */
    public void setLevelFinished(boolean LevelFinished) {
        this.LevelFinished = LevelFinished;
        goX = 0;
        setSpeedX(0);
    }

    /**
     * A new "mau" only starts when none of the three is playing; the rumble and red fade always
     * run.
     */
    private void autschMau() {
        if (!(Game_2.soundEngine.isPlaying("Standart", "mau1") || Game_2.soundEngine.isPlaying("Standart", "mau2") || Game_2.soundEngine.isPlaying("Standart", "mau3"))) {
            Game_2.soundEngine.playSound("Standart", "mau" + Integer.toString(rnd.nextInt(3) + 1));
        }
        Game_2.setRumbleX(5);
        Game_2.setRumbleY(5);
        Game_2.mainFade.fade(255, 0, 0, 50, 0, 5);
    }

    /**
     * Drawn size follows zoom; a frame size of 32 at zoom 4 gives 128.
     */
    public int getSize() {
        return (int) (getObject().getZoomfactor() * getObject().getModel().getFrameSize());
    }

    /**
     * @return the Paws
     */
    public int getPaws() {
        return Paws;
    }

    /**
     * @param Paws the Paws to set
     */
    public void setPaws(int Paws) {
        this.Paws = Paws;
    }

    /**
     * @return the gems
     */
    public int getGems() {
        return gems;
    }

    /**
     * @return the countCherry
     */
    public int getCountCherry() {
        return countCherry;
    }

    /**
     * @return the countGems
     */
    public int getCountGems() {
        return countGems;
    }

    /**
     * @return the countDiamonds
     */
    public int getCountDiamonds() {
        return countDiamonds;
    }

    /**
     * @return the countLifes
     */
    public int getCountLifes() {
        return countLifes;
    }

    /**
     * Score, lives, gems and nuts are left alone.
     */
    public void resetCounts() {
        countCherry = 0;
        countDiamonds = 0;
        countGems = 0;
        countLifes = 0;
    }

    /**
     * Any record at the same position is dropped first, so re-touching a flag doesn't store its
     * activated tile as the original. Every other flag is then put back to its original tile,
     * leaving only this one activated.
     */
    private void setFlag(int x, int y, int layer, int tile, int newtile) {
        for (int i = 0; i < flags.size(); i++) {
            ContinueFlag flag = flags.get(i);
            if (flag.x == x && flag.y == y) {
                flags.remove(i);
                break;
            }
        }
        for (int i = 0; i < flags.size(); i++) {
            ContinueFlag flag = flags.get(i);
            getMap().setTileAt(flag.x, flag.y, flag.layer, flag.tile);
        }
        ContinueFlag flag = new ContinueFlag();
        flag.x = x;
        flag.y = y;
        flag.layer = layer;
        flag.tile = tile;
        flags.add(flag);
        getMap().setTileAt(flag.x, flag.y, flag.layer, newtile);
    }

    /**
     * Tile coordinates become pixel centers. The arrow is placed 64 px from the trigger toward the
     * target and rotated by the angle plus 90. setMapToAllObjectControllers then hands the map to
     * the new Arrow controller.
     */
    private void setArrow(int x, int y, int toX, int toY) {
        x = x * 32 + 16;
        y = y * 32 + 16;
        toX = toX * 32 + 16;
        toY = toY * 32 + 16;
        double winkel = (Math.atan2(toY - y, toX - x) * 180) / Math.PI;
        x += Math.cos(Math.toRadians(winkel)) * 64;
        y += Math.sin(Math.toRadians(winkel)) * 64;
        ActionObject arrow = new ActionObject(getMap().getObjectModel("arrow"), x, y, Game_2.bl + 1);
        arrow.setX(x);
        arrow.setY(y);
        arrow.setRotation(winkel + 90);
        arrow.setController(new Arrow());
        getMap().addActionObject(arrow);
        getMap().setMapToAllObjectControllers();
    }
}
