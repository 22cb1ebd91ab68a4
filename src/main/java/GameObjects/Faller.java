/*
 * Platform that hangs weightless until the player "Katze" touches it with collision class 6, which
 * gives it weight 0.5 so it falls. While it has weight, handle waits until the player is over 350
 * px from it and over 300 px from its start point, then stops it, resets the object to its start
 * and adds a tile flash there.
 */
package GameObjects;

import Game.TileFlash;

import engine.InputEvent;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Faller extends ObjectController{
    
    public Faller() {
        setWeight(0.0d);
        setMass(1000);
        setMapSolid(false);
        setObjectSolid(true);
    }
    
    @Override
    public void sendInputEvent(InputEvent ie) {
    }

    @Override
    public void handle() {
        if(getWeight() > 0.0d) {
            
            ActionObject player = getMap().getActionObject("Katze");
            
            if(getMap().getDistance(player, getObject()) > 350 && getMap().getDistance(player, getObject().getInitX(), getObject().getInitY()) > 300) {
                setWeight(0.0d);
                setSpeedY(0.0d);
                getObject().reset();
                // Brings the controller's own position in line with the object after the reset.
                copyObjectPosToInternPos();
                
                getMap().addParticleEffect(new TileFlash(getObject().getX(), getObject().getY(), getObject().getLayer()+1));
            }
        }
        
    }

    @Override
    public void kill() {
        
    }

    @Override
    public void sendCollision(int collisionGroup, int collisionClass, int layer, int tileX, int tileY) {
    }

    @Override
    public void sendCollision(ActionObject ao, int collisionClass) {
        if(ao.getModel().getName().equalsIgnoreCase("Katze") && collisionClass == 6) setWeight(0.5d);
    }

   
}
