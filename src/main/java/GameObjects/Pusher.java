/*
 * Sets up a light, pushable block with friction; it has no behaviour of its own beyond the physics
 * settings and a model handle mode set when the object is attached.
 */
package GameObjects;

import engine.InputEvent;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Pusher extends ObjectController {

    public Pusher() {
        setWeight(1);
        setMass(0.5);
        setFriction(0.2);
        setColPrecision(8);
    }

    public void setObject(ActionObject obj){
        super.setObject(obj);

        // Handle mode 1 is set here because the model is only reachable once the object is
        // attached.
        getObject().getModel().setHandleMode(1);
    }

    public void sendInputEvent(InputEvent ie) {

    }

    public void handle() {}

    public void kill() {

    }

    public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {

    }

    public void sendCollision(ActionObject obj, int colClass) {

    }
}
