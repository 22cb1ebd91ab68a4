/*
 * Fire enemy that moves along a ledge toward the player only while the player is level with it
 * within 5 px; in every other case it calls accelerateX(0, 0.1) instead.
 */
package GameObjects;

import Game.Game_2;

import engine.InputEvent;

import java.awt.Point;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Feuer extends ObjectController{

    public Feuer() {
        setSolid(false);
        setWeight(0.0d);

    }
    
    @Override
    public void setObject(ActionObject aObj) {
        super.setObject(aObj);
        getObject().setCollisionArea(2, 4, 28, 28);
        
        // Index order matters: 0 and 1 sit at the left and right sides at mid height, and 2 and 3
        // sit below them at 40 px, used in handle as wall and ground probes.
        addCheckPoint(new Point(0,16));
        addCheckPoint(new Point(32,16));
        addCheckPoint(new Point(0,40));
        addCheckPoint(new Point(32,40));
        setColPrecision(8);
    }
    
    @Override
    public void sendInputEvent(InputEvent ie) {
    }

    @Override
    public void handle() {
        
        ActionObject player = getMap().getActionObject("Katze");
        
        if(player.getX() < getX()) {
            // Moves left only with ground under the left edge (2) and no wall beside it (0); the
            // player's y must also lie in [y-5, y+5).
            if(checkPointCollision(2,1,Game_2.bl) && !checkPointCollision(0,1,Game_2.bl)) {
                if(player.getY() < getObject().getY()+5 && player.getY() >= getObject().getY()-5) accelerateX(-1,0.1);
                else accelerateX(0,0.1);
            }
            else accelerateX(0,0.1);
        }
        else {
            if(checkPointCollision(3,1,Game_2.bl) && !checkPointCollision(1,1,Game_2.bl)) {
                if(player.getY() < getObject().getY()+5 && player.getY() >= getObject().getY()-5) accelerateX(1,0.1);
                else accelerateX(0,0.1);
            }
            else accelerateX(0,0.1);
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
    }

}
