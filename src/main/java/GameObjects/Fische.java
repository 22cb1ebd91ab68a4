/*
 * Fish that swims toward a target point and picks a new random target nearby whenever it reaches
 * the current one or leaves water. It switches its target to just above the player when the player
 * comes within 50 px, at most once per second.
 */
package GameObjects;

import Game.Game_2;

import engine.InputEvent;

import java.awt.Point;
import java.util.Random;

import mapsystem.ActionObject;
import mapsystem.ObjectController;

public class Fische extends ObjectController{

    private Point ziel;
    private Random zufall = new Random();
    private int folgedistanz = 50;
    private long folgeTimer = 0;
    
    public Fische() {
        setWeight(0.0d);
        setObjectSolid(false);
    }
    
    @Override
    public void sendInputEvent(InputEvent ie) {
    }

    @Override
    public void setObject(ActionObject aObj) {
        super.setObject(aObj);
        getObject().setCollisionArea(4, 4, 8, 8);
        setColPrecision(4);
        addCheckRectangle(16,16);
    }
    
    @Override
    public void handle() {
        if(ziel == null) newZiel();
        
        // Equal coordinates trigger neither branch, so the fish gets no push on that axis and
        // keeps its current animation.
        if(ziel.x < getObject().getX()) {
            accelerateX(-0.2,1.0);
            getObject().setCurrentAnim("links");
        }
        if(ziel.x > getObject().getX()) {
            accelerateX(0.2,1.0);
            getObject().setCurrentAnim("rechts");
        }

        if(ziel.y < getObject().getY()) accelerateY(-0.2,1.0);
        if(ziel.y > getObject().getY()) accelerateY(0.2,1.0);
        
        int[] p = {0,1,2,3};
        
        // Unless all four checkpoints 0-3 are in collision class 6 on layer bl or on the layer
        // above, the move is undone and a new target is chosen.
        if(checkPointsCollision(p, 6, Game_2.bl) < 4 && checkPointsCollision(p, 6, Game_2.bl+1) < 4) {
            restoreLastObjectPosition();
            newZiel();
        }
        
        if(getMap().getDistance(getObject(), ziel.x, ziel.y) < 20) {
            newZiel();
        }
        
        if(getMap().getDistance(getMap().getActionObject("Katze"), getObject()) < folgedistanz && folgeTimer + 1000 < System.currentTimeMillis()) {
            ziel = new Point(getMap().getActionObject("Katze").getX(), getMap().getActionObject("Katze").getY()-16);
            folgeTimer = System.currentTimeMillis();
        }
        
    }
    
    private void newZiel() {
        int x = zufall.nextInt(80)-40;
        int y = zufall.nextInt(80)-40;
        
        // Offsets range over -40..39, and only pairs at least 50 px from the origin pass; for
        // example, (-40,-35) at about 53 px is kept, while (30,30) at about 42 px is redrawn.
        while(Point.distance(0, 0, x, y) < 50) {
            x = zufall.nextInt(80)-40;
            y = zufall.nextInt(80)-40;
        }
        
        ziel = new Point(getObject().getX()+x, getObject().getY()+y);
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
