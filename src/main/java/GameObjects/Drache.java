/*
 * Stationary fire-breathing enemy that, while the player "Katze" is within 300 px, turns to face
 * the player each time an animation finishes and fires a projectile at most every 1.5 seconds.
 * Each shot is a new dSchuss object controlled by drachenSchuss, placed 20 px to the facing side
 * and 8 px up, with x speed -2 or 2 toward the player.
 */
package GameObjects;

import Game.Game_2;

import engine.InputEvent;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Drache extends ObjectController{

    // Zeitpunkt der letzten Schuss-Aktion
    private long shootTimer = 0l;
    
    public Drache() {
        setMapSolid(false);
        setObjectSolid(true);
        setWeight(0.0d);
        setMass(1000000);
        setColPrecision(4);
  
    }

    @Override
    public void setObject(ActionObject obj) {
        super.setObject(obj); 
        getObject().setCollisionArea(0, 7, 32, 25);
    }
    
    @Override
    public void sendInputEvent(InputEvent ie) {
    }

    @Override
    public void handle() {
        
        ActionObject hero = getMap().getActionObject("Katze");
        ActionObject myObj = getObject();
        
         // ist der Held in der Nähe?
        if(getMap().getDistance(hero, getObject()) < 300) {
            // Warten bis eine Animation zuende ist
            if(getObject().isCurrentAnimationFinished()) {
               // The player counts as left or right only beyond 40 px, and only if
               // getColGroupFromMyPos at offset (-1,-1) or (1,-1) is not 1; otherwise the dragon
               // faces forward.
               if(hero.getX() < getObject().getX()-40 && getColGroupFromMyPos(-1, -1) !=1) getObject().setCurrentAnim("links");

               else if(hero.getX() > getObject().getX()+40 && getColGroupFromMyPos(1, -1) !=1) getObject().setCurrentAnim("rechts");
               else getObject().setCurrentAnim("vorne");

               // With the last shot at t, another is possible only once the clock passes t+1500;
               // the two side tests exclude each other, so one call fires at most one shot.
               if(shootTimer + 1500 < System.currentTimeMillis()) {
                   if(hero.getX() < getObject().getX()-40 && getColGroupFromMyPos(-1, -1) !=1) {
                        getObject().setCurrentAnim("feuer links");                       
                        Game_2.soundEngine.playSound("Standart", "fire");
                        // Neues Schuss-Objekt
                        ActionObject shoot = new ActionObject(getMap().getObjectModel("dSchuss"), myObj.getX() - 20, myObj.getY() - 8, Game_2.bl);
                        // The controller gets its speed and map before the object is added to the
                        // map.
                        shoot.setController(new drachenSchuss());
                        shoot.getController().setSpeedX(-2.0d);
                        shoot.getController().setMap(getMap());
                        shoot.getModel().setHandleMode(3);
                        getMap().addActionObject(shoot);
                        shootTimer = System.currentTimeMillis();
                   }

                    if(hero.getX() > getObject().getX()+40 && getColGroupFromMyPos(1, -1) !=1) {
                        Game_2.soundEngine.playSound("Standart", "fire");
                        getObject().setCurrentAnim("feuer rechts");
                        ActionObject shoot = new ActionObject(getMap().getObjectModel("dSchuss"), myObj.getX() + 20, myObj.getY() - 8, Game_2.bl);
                        shoot.setController(new drachenSchuss());
                        shoot.getController().setSpeedX(2.0d);
                        shoot.getController().setMap(getMap());
                        shoot.getModel().setHandleMode(3);
                        getMap().addActionObject(shoot);
                        shootTimer = System.currentTimeMillis();
                   }
               }
            }
        }
        else getObject().setCurrentAnim("front");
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
