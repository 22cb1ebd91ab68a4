/*
 * Controller whose every callback, from input and handle to kill and both collision hooks, throws
 * UnsupportedOperationException, so the first call the map system makes into it throws.
 */
package GameObjects;

import engine.InputEvent;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Escaper extends ObjectController{

    @Override
    public void sendInputEvent(InputEvent ke) {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public void handle() {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public void kill() {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public void sendCollision(int collisionGroup, int collisionClass, int layer, int tileX, int tileY) {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public void sendCollision(ActionObject ao, int collisionClass) {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

   
}
