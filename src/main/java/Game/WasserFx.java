/*
 * Water splash. Particles start in a small area and fly on paths computed from a frame counter, an
 * angle and speed s, with a quadratic term as gravity. A particle that falls below size+1 turns
 * transparent, and the effect removes itself from its map once all have.
 */
package Game;

import java.awt.Color;
import java.util.Random;

import mapsystem.Particle;
import mapsystem.ParticleEffect;

public class WasserFx extends ParticleEffect {

    private int size=20;

    private Random rnd=new Random();

    private int endcount=0;

    /**
     * Field initializers run after the super constructor, so the particle array already exists and
     * sets these lengths.
     */
    private double[] winkel=new double[getParticles().length];
    private double[] xstart=new double[getParticles().length];
    private double[] ystart=new double[getParticles().length];

    private double t=0;

    private double s=2;

    private int r=50;
    private int g=50;
    private int b=200;

    private int highlight=100;

    public WasserFx(int particles, int x, int y, int layer) {
        super("WaterSplash", particles, x, y, layer);

    }

    @Override
    public void init() {

        for(int i=0;i<getParticles().length;i++){
            // Start x is -8..7 and start y is 1..20.
            getParticles()[i]=new Particle(rnd.nextInt(16)-8,size-rnd.nextInt(20), new Color(r,g,b));
            xstart[i]=getParticles()[i].x;
            ystart[i]=getParticles()[i].y;
            // Angles range from -160 to -41 degrees, so every sine is negative and particles first
            // move up.
            winkel[i]=Math.toRadians(rnd.nextInt(120)-160);
        }

    }

    public void handle() {

        // The count is rebuilt every frame from the particles' current positions.
        endcount=0;

            t+=1;
        
        for(int i=0;i<getParticles().length;i++){
            getParticles()[i].x=xstart[i]+s*t*Math.cos(winkel[i]);
            // For example, at -90 degrees, s 2 and t 10, y is ystart - 20 + 4, or ystart - 16.
            getParticles()[i].y=ystart[i]+s*t*Math.sin(winkel[i])+Math.pow(t/5, 2);

            if(getParticles()[i].y>size+1){
                endcount++;
                getParticles()[i].color=new Color(0,0,0,0);
                // Skipping the recolour keeps a finished particle transparent, though it still
                // keeps moving.
                continue;
            }

            if(rnd.nextBoolean()){
                getParticles()[i].color=new Color(Math.min(255, r+highlight),Math.min(255, g+highlight),Math.min(255, b+highlight));
            }else{
                getParticles()[i].color=new Color(r,g,b);
            }
            
        }

        if(endcount==getParticles().length)getMap().delParticleEffect(this);

    }

}
