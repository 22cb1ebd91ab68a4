/*
 * Flying enemy that alternates between darting toward the player object "Katze" and hovering
 * still, and may grow from a small zoom factor up to full size. handle drives growth, flight and
 * removal, while kill counts hits: the first two play a hit animation and sound, and the third
 * marks the object dead and starts the death animation. A dead bee is deleted from the map once
 * that animation has finished.
 */
package GameObjects;

import Game.Game_2;

import engine.EasyTimer;
import engine.InputEvent;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Bee extends ObjectController{
    private String direction = "links";
    private int treffer = 0;
    /*0 = ruhe, 1 = fliegen*/
    private int move = 0;
    /* Bestimmt die Fluggeschwindigkeit der Biene */
    private double speed = 3.0d;
    /**
     * Each expiry flips move, so flight and pause phases each last one timer period of 2000 ms.
     */
    private EasyTimer timer = new EasyTimer(2000, true);
    private double size = 1.0d;
    
    public Bee() {
        setWeight(0.0d);
        setObjectSolid(false);
        setMapSolid(true);
        setMass(50);
        setColPrecision(8);

    }
    
    /**
     * BeeHive uses 0.1 here; handle adds 0.01 per call, so the bee reaches full size after roughly
     * 90 calls.
     */
    public Bee(double size) {
        this();
        this.size = size;
    }
    
    @Override
    public void sendInputEvent(InputEvent ie) {
       
    }
  
    @Override
    public void handle() {

        if (!getObject().isDead()){
            
            // Restores the flight animation for the current direction after another animation,
            // such as a hit, has played out.
            if(getObject().isCurrentAnimationFinished()) getObject().setCurrentAnim("fliegen " +direction);

                    // Die Biene wächst bis zur vollen Größe
           if(size < 1.0d) {
               getObject().setZoomfactor(size);
               size += 0.01d;
               setSpeedY(-0.0d);
           }
           else getObject().setZoomfactor(1.0d);
            
           if(timer.finished()) {
               timer.reset();
               // Toggles between 1 (fly) and 0 (rest); on entering flight the bee aims 16 px above
               // the player at the current speed.
               move = 1-move;
               if(move == 1) {
                   ActionObject player = getMap().getActionObject("Katze");
                   moveIntoDirection(player.getX(), player.getY()-16, speed);
                   
                   // Anhand der Flugrichtung die Richtung Speichern
                   if(getSpeedX()>0.0d) direction = "rechts";
                   else direction = "links";
                   
                   getObject().setCurrentAnim("fliegen " +direction);
                                     
               }
               else {
                   setSpeedX(0d);
                   setSpeedY(0d);
               }
           }
        }       
        // Runs for dead bees too, deleting the object only once its death animation has finished.
        if (getObject().isDead() && getObject().isCurrentAnimationFinished()) getMap().delActionObject(getObject());
        
    }

    @Override
    public void kill() {
       setTreffer(getTreffer()+1);
       
       // Animation des Treffers je nach Blickrichtung
       if(!getObject().isDead()) getObject().setCurrentAnim("treffer "+direction);
       
       // Hits beyond the third on an already dead bee change nothing and play no sound.
       if(getTreffer()>2){
            if(!getObject().isDead()){
                getObject().setDead(true);
                setObjectSolid(false);
                
                // Animation des Todes
                getObject().setCurrentAnim("tod " + direction);
                Game_2.soundEngine.playSound("Standart", "beedeath");
            }
       }
       else Game_2.soundEngine.playSound("Standart", "beehit");
    }
    
    @Override
    public void sendCollision(int collisionGroup, int collisionClass, int layer, int tileX, int tileY) {
        if(collisionGroup == 6) moveIntoDirection(0, -50, speed);
    }

 
    @Override
    public void sendCollision(ActionObject ao, int collisionClass) {
        if(collisionClass == 6) {
            glueObjectX(ao);
        }
    }
    
    public int getTreffer() {
        return treffer;
    }
    
    public void setTreffer(int t) {
        treffer = t;
    }
}
