/*
 * Sets up a heavy object with weight 1, mass 100000 and collision precision 4, and gives it a
 * collision area once it is attached; every callback body is empty, so it reacts to no input,
 * handle call, kill or collision.
 */
package GameObjects;

import engine.InputEvent;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Elefant extends ObjectController{

    public Elefant() {
        setWeight(1d);
        setMass(100000);
        setColPrecision(4);
  
    }

    @Override
    public void setObject(ActionObject obj) {
        super.setObject(obj); 
        getObject().setCollisionArea(5, 15, 22, 17);
    }
    
    @Override
    public void sendInputEvent(InputEvent ie) {
    }

    @Override
    public void handle() {

    }

    @Override
    public void kill() {
    }

    @Override
    public void sendCollision(int collisionGroup, int collisionClass, int layer, int tileX, int tileY) {        
    }

    @Override
    public void sendCollision(ActionObject ao, int collisionClass) {
    }
}
