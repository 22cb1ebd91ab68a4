/*
 * Flashes one white 32-pixel particle at a map position and fades it out. Alpha drops by 15 per
 * handle call from 255, and the effect removes itself once alpha goes negative, after 18 calls.
 */
package Game;

import java.awt.Color;

import mapsystem.Particle;
import mapsystem.ParticleEffect;

public class TileFlash extends ParticleEffect {


    int intensity=255;
    int speed=15;

    public TileFlash(int x, int y, int layer) {
        super("TileFlash", 1, x, y, layer);
    }

    public void init() {

        getParticles()[0]=new Particle(0,0,32,Color.white);

    }

    public void handle() {
        // The colour is set before the decrement, so Color never receives a negative alpha.
        getParticles()[0].color=new Color(255,255,255,intensity);

        intensity-=speed;

        if(intensity<0)getMap().delParticleEffect(this);

    }

}
