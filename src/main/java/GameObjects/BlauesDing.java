/*
 * Ground enemy that rolls left and right, hops over walls and low steps, turns back at drops, and
 * rolls toward the player when the player is close and at a similar height. handle reads tile
 * solidity and the checkpoints registered in setObject, while tile collisions from the map steer
 * jumps and direction. kill stops it, plays its death animation and sound, and starts a
 * five-second timer, after which handle deletes the object.
 */
package GameObjects;

import Game.Game_2;

import engine.EasyTimer;
import engine.InputEvent;

import java.awt.Point;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class BlauesDing extends ObjectController{
    private double moveSpeed = 1.5d;
    /**
     * Reset at the start of each live handle call; true when the object has just turned at a drop,
     * which stops the chase step from driving it back over the edge.
     */
    private boolean abgrundvoraus = false;
    private EasyTimer timer = new EasyTimer(5000);
    
    @Override
    public void setObject(ActionObject aObj) {
        super.setObject(aObj);
        // Checkpoint indices follow insertion order: handle uses 4 and 5 on the left and 6 and 7
        // on the right to detect a low step with free space above it.
        addCheckPoint(new Point(16,32));
        addCheckPoint(new Point(16,64));
        addCheckPoint(new Point(-32,32));
        addCheckPoint(new Point(64,32));
        addCheckPoint(new Point(-10,16));
        addCheckPoint(new Point(-16,-16));
        addCheckPoint(new Point(42,16));
        addCheckPoint(new Point(48,-16));
        setColPrecision(4);

        setObjectSolid(false);
    }
        
    public BlauesDing() {
        //Setze Geschwindigkeit
        //Lasse den Feind nach links rollen
        setSpeedX(-moveSpeed);
    }
    
    @Override
    public void sendInputEvent(InputEvent ie) {
    }

    @Override
    public void handle() {
        
        if(getObject().isDead() == false) {
        
            abgrundvoraus = false;

            if(!isFalling() && !isJumping()) {
                // Only when standing in a non-solid tile: a solid tile beside it in the movement
                // direction triggers a jump, and no solid tile below reverses direction.
                if(solidTile(0,0)==false) {
                   if(getSpeedX()<0) {
                       if(solidTile(-1,0)) doJump(4,45);
                   }
                   else if(solidTile(1,0)) doJump(4,45);

                   if(isJumping()==false && solidTile(0,1)==false) {
                       if(getSpeedX()<0) setSpeedX(moveSpeed);
                       else setSpeedX(-moveSpeed);
                       abgrundvoraus = true;
                   }               
                }
                
                if(getSpeedX()<0) {
                   // A step is climbed when the lower front checkpoint hits layer bl but the upper
                   // one is free; for example, moving left with (-10,16) blocked and (-16,-16)
                   // open gives doJump(6,40).
                   if(checkPointCollision(4, 1, Game_2.bl) && !checkPointCollision(5, 1, Game_2.bl)) {
                       doJump(6,40);
                   }
                }
                else if(checkPointCollision(6, 1, Game_2.bl) && !checkPointCollision(7, 1, Game_2.bl)) {
                    doJump(6,40);
                }

            }
                
            ActionObject player = getMap().getActionObject("Katze");
                                       
            // Chase only if the player's y lies in [y-36, y+36) and the distance is under 100; at
            // y=200 that means 164 up to 235.
            if(player.getY() < getObject().getY()+36 && player.getY() >= getObject().getY()-36 && getMap().getDistance(player, getObject()) < 100) {
                               
                if(player.getX() < getObject().getX()) setSpeedX(-moveSpeed);
                else setSpeedX(moveSpeed);
                               
                if(abgrundvoraus) setSpeedX(0);
            }
            
            if(getSpeedX() < 0) getObject().setCurrentAnim("links");
            if(getSpeedX() > 0) getObject().setCurrentAnim("rechts");
            if(getSpeedX() == 0) getObject().setCurrentAnim("stehen");
        }
        else {
            if(timer.finished()) getMap().delActionObject(getObject());
        }
        
    }

    @Override
    public void kill() {
        
        if(getObject().isDead() == false) {
            
            getObject().setDead(true);
            setSpeedX(0);
            setObjectSolid(false);
            getObject().setCurrentAnim("tot");
            
            Game_2.soundEngine.playSound("Standart", "treffer");
            
            timer.start();
        }
    }

    @Override
    public void sendCollision(int collisionGroup, int collisionClass, int layer, int tileX, int tileY) {
        if(collisionGroup == 1 || collisionGroup == 2) {
            if(layer == Game_2.bl) {
                switch(collisionClass) {
                    case 6:
                        breakJump(true);
                        break;
                    case 7:
                        resetJump();
                        break;
                    case 8:
                        setSpeedX(moveSpeed);
                        break;
                    case 9:
                        setSpeedX(-moveSpeed);
                        break;
                }
            }
        }
        
        // Each contact with collision group 6 divides both speeds by 1.2, for example 1.5 to 1.25,
        // so repeated contacts keep slowing it.
        if(collisionGroup == 6) {
            divideSpeedX(1.2d);
            divideSpeedY(1.2d);
        }
    }

    @Override
    public void sendCollision(ActionObject ao, int collisionClass) {
    }
 
    // Prüft, ob das Tile relativ zur eigenen Tile-Position fest ist
    private boolean solidTile(int x, int y) {
        // Converts the pixel position to 32-pixel tile coordinates and adds the offset; x=100
        // gives tile 3, so solidTile(-1,0) tests tile 2.
        x = getObject().getX() / 32 + x;
        y = getObject().getY() / 32 + y;
        
        for(int i=0;i<getMap().getSolidCollisionGroups().length;i++) {
            if(getMap().getTileObjAt(x, y, Game_2.bl).getCollisionGroup() == getMap().getSolidCollisionGroups()[i]) return true;
        }
        return false;
    }
}
