/*
 * Spawner that, every five seconds, drops references to bees whose object is gone or dead, then
 * creates one new small Bee 30 px above itself while fewer than maxBees remain. Each spawned bee's
 * controller is kept in the list so its state can be checked on later cycles. kill plays a hit
 * animation for each hit and kills the hive on the sixth hit; once the death animation finishes,
 * the hive is deleted.
 */
package GameObjects;

import Game.Game_2;

import engine.EasyTimer;
import engine.InputEvent;

import java.util.ArrayList;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class BeeHive extends ObjectController{

    private int maxBees = 3;
    
    private ArrayList<Bee> bee = new ArrayList<Bee>();
    private EasyTimer timer = new EasyTimer(5000, true);
    private int treffer = 0;
    
    public BeeHive() {
        setSolid(true);
        setWeight(0.0d);
        setMass(1000);
        setFriction(0.2d);
        setColPrecision(4);
        
    }
    
    @Override
    public void sendInputEvent(InputEvent ie) {
    }

    @Override
    public void handle() {
        
        if(timer.finished()) {
            timer.reset();
            for(int i=0;i<bee.size();i++) {
               // Decrementing i after a removal keeps the loop from skipping the element that
               // shifts into the freed index.
               if(bee.get(i).getObject()==null) bee.remove(i--);
               else if(bee.get(i).getObject().isDead()) bee.remove(i--);
            }
           // At most one bee is created per timer expiry, so filling three free slots takes three
           // cycles, about 15 seconds.
           if(bee.size()<maxBees) {
               // Erzeuge eine neue ActionObject-Instanz
               ActionObject newBee = new ActionObject(getMap().getObjectModel("Bee"), (int)getX(), (int)(getY()-30), Game_2.bl);
               // Lege Controller fest
               newBee.setController(new Bee(0.1d));
               // Füge das Object ein
               getMap().addActionObject(newBee);
               // Setze die Karte des Controllers
               newBee.getController().setMap(getMap());
               /* Biene zur Liste hinzufügen */
               bee.add((Bee) newBee.getController());
           }
        }
        /* Nach Treffer Hive wieder zurücksetzen */
        if(!getObject().isDead() && getObject().isCurrentAnimationFinished()) getObject().setCurrentAnim(0);
        if(getObject().isDead() && getObject().isCurrentAnimationFinished()) getMap().delActionObject(getObject());
    }

    @Override
    public void kill() {
        getObject().setCurrentAnim("treffer");
        treffer++;
        
        // treffer > 5 first holds on the sixth hit; later hits on a dead hive fall to the else
        // branch and play the hit sound instead of restarting death.
        if(treffer>5&&getObject().isDead()==false){
            getObject().setCurrentAnim("tod");
            setObjectSolid(false);
            getObject().setDead(true);
            
            Game_2.soundEngine.playSound("Standart", "beedeath");
        }
        else Game_2.soundEngine.playSound("Standart", "beehit");
        
        
    }

    @Override
    public void sendCollision(int collisionGroup, int collisionClass, int layer, int tileX, int tileY) {
    }


    @Override
    public void sendCollision(ActionObject ao, int collisionClass) {
    }
}
