/*
 * Drifting green leaf flecks over a 32-pixel square, fading out over 3000 ms of the life timer
 * before the effect removes itself from its map. init fills the particle array that handle then
 * moves and recolours on each call.
 */
package Game;

import engine.EasyTimer;

import java.awt.Color;
import java.util.Random;

import mapsystem.Particle;
import mapsystem.ParticleEffect;

public class BlattRegenFx extends ParticleEffect {

    private int size=32;

    private int time=3000;

    private Random rnd=new Random();
    private EasyTimer life=new EasyTimer(time, true);

    private int r=20;
    private int g=80;
    private int b=0;

    private int highlight=120;

    public BlattRegenFx(String name, int particles, int x, int y, int layer) {
        super(name, particles, x, y, layer);

    }

    public void init() {

        for(int i=0;i<getParticles().length;i++){
            getParticles()[i]=new Particle(rnd.nextInt(size),rnd.nextInt(size), new Color(r,g,b));
        }

    }

    public void handle() {

        for(int i=0;i<getParticles().length;i++){
            getParticles()[i].x+=rnd.nextInt(3)-1;
            getParticles()[i].y+=0.5;
            // Each call picks a random shade per fleck, giving a flicker: plain (20,80,0), lighter
            // (140,200,120), or darker, which clamps to black.
            switch(rnd.nextInt(3)){
                case 0:
                    // Alpha is remaining time over total in integer math; for example, 1500 ms
                    // elapsed gives 255*1500/3000 = 127.
                    getParticles()[i].color=new Color(r,g,b,255*(time-life.getElapsedTime())/time);
                    break;
                case 1:
                    getParticles()[i].color=new Color(Math.min(255, r+highlight),Math.min(255, g+highlight),Math.min(255, b+highlight),255*(time-life.getElapsedTime())/time);
                    break;
                case 2:
                    getParticles()[i].color=new Color(Math.max(0, r-highlight),Math.max(0, g-highlight),Math.max(0, b-highlight),255*(time-life.getElapsedTime())/time);
                    break;
            }
        }

        if(life.finished())getMap().delParticleEffect(this);

    }

}
