/*
 * Hanging object that waits weightless until the player object "Katze" is within 40 px
 * horizontally and up to 160 px below it, then gains weight and falls. On hitting tile collision
 * group 1 on layer bl, it plays a crash sound, explodes and deletes itself.
 */
package GameObjects;

import Game.Game_2;

import engine.InputEvent;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class DownFaller extends ObjectController{

    private int xDistance = 40;
    private int yDistance = 160;
    
    public DownFaller() {
        setWeight(0.0d);
        setSolid(false);
        setCheckCollisions(true);
    }
    
    @Override
    public void setObject(ActionObject aObj) {
        super.setObject(aObj);
        getObject().getModel().setHandleMode(1);
        getObject().getModel().setHotSpot(4);
        getObject().getModel().setName("DownFaller");
        addX(16);
        addY(16);
    }
    
    @Override
    public void sendInputEvent(InputEvent ie) {
    }

    @Override
    public void handle() {
        ActionObject hero = getMap().getActionObject("Katze");
        ActionObject myObj = getObject();
        
        int hx = hero.getX();
        int hy = hero.getY();
        int mx = myObj.getX();
        int my = myObj.getY();
        
        // All bounds are strict: at (200,100) the hero needs x in 161..239 and y in 101..259; once
        // triggered, nothing here sets the weight back.
        if(hx > mx -xDistance && hx < mx + xDistance && hy > my && hy < my + yDistance) {
            setWeight(1.0d);
            getObject().getModel().setHandleMode(3);
        }
        
    }

    @Override
    public void kill() {
        
        Game_2.soundEngine.playSound("Standart", "Crush4");
        
        // Explosion
        Game_2.explodeObject(getMap(), getObject(), (int)getX(), (int)getY(), Game_2.bl, 4, 0.5d);
        // Lösche dieses Objekt
        getMap().delActionObject(getObject());
    }

    @Override
    public void sendCollision(int collisionGroup, int collisionClass, int layer, int tileX, int tileY) {
        // Bei Kollision mit Kollisionsgruppe 1 auf der Spielebene zerbrechen
        if(collisionGroup == 1 && layer == Game_2.bl) {
            kill();
        }
    }

    @Override
    public void sendCollision(ActionObject ao, int collisionClass) {
    }

}
