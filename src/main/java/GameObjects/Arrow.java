/*
 * Controls a non-solid, weightless object that deletes itself from its map once its life timer
 * finishes; input and both collision hooks do nothing.
 */
package GameObjects;

import engine.EasyTimer;
import engine.InputEvent;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Arrow extends ObjectController{
    //Remove the Arrow after 4 seconds
    private EasyTimer life = new EasyTimer(4000, true);

    public Arrow() {
        setSolid(false);
        setWeight(0.0d);
    }
    
    @Override
    public void sendInputEvent(InputEvent event) {
    }

    @Override
    public void handle() {
        // Polled on every handle call, so removal happens on the first call after the timer ends.
        if(life.finished()) kill();
    }

    @Override
    public void kill() {
        getMap().delActionObject(getObject());
    }

    @Override
    public void sendCollision(int collisionGroup, int collisionClass, int layer, int tileX, int tileY) {
    }

    @Override
    public void sendCollision(ActionObject ao, int collisionClass) {
    }

}
