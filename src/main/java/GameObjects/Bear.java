package GameObjects;

import Game.Game_2;

import engine.InputEvent;

import java.awt.Point;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

/**
 * Walks left and right on the game layer and turns at ledges or at turn-marker tiles.
 */
public class Bear extends ObjectController{
    // Moves left and right
    private double moveSpeed = 1d;
    private int direction = -1;

        
    public Bear()    {
        setMapSolid(true);
        setObjectSolid(false);
        setWeight(1);
        setMass(1000);
        setSpeedX(-moveSpeed);
    }

    @Override
    public void sendInputEvent(InputEvent ie) {
    }

    @Override
    public void handle() {
        // Move the Bear
        setSpeedX(moveSpeed*direction);
        // Define a left and a right CheckPoint below the Bear
        if(countCheckPoints() == 0) {
            // Index 0 sits under the left edge and index 1 under the right edge, 70 pixels down,
            // just below the feet.
            addCheckPoint(new Point(10, 70));
            addCheckPoint(new Point(54, 70));
        }
        // if there is no ground below the left CheckPoint, turn right
        if(checkPointCollision(0,1,Game_2.bl) == false) direction = 1;
        // if there is no ground below the right CheckPoint, turn left
        if(checkPointCollision(1,1,Game_2.bl) == false) direction = -1;
        
        // Set the correct animation
        if(getSpeedX() < 0) {
            // The speed was set at the start of this call, so a turn decided above only shows in
            // the animation on the next frame.
            getObject().setCurrentAnim("laufen links");
        }    
        else {
            getObject().setCurrentAnim("laufen rechts");
        }
    }

    @Override
    public void kill() {
    }

    @Override
    public void sendCollision(int colGroup, int colClass, int layer, int tileX, int tileY) {
        if(colGroup == 1 || colGroup == 2) {
            if(layer == Game_2.bl) {
                switch(colClass) {
                    // Collision classes 8 and 9 on the game layer act as turn markers: 8 sends the
                    // bear right, 9 sends it left.
                    case 8: direction = 1; break;
                    case 9: direction = -1; break;
                }
            }
        }
    }

    @Override
    public void sendCollision(ActionObject aObj, int collisionClass) {
    }

}
