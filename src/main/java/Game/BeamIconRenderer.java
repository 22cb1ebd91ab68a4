/*
 * Animates a square icon with white one-pixel sparks that fade in and out on a transparent
 * background. The constructor places each spark at random with a random alpha and direction. Each
 * render call clears the icon, moves every spark's alpha one step, and relocates sparks that have
 * faded out.
 */
package Game;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.util.Random;

import mapsystem.IconRenderer;

public class BeamIconRenderer extends IconRenderer{
    
    private Point[] sparks;
    private int[] sparkAlpha;
    private boolean[] alphaUp;
    private Random rnd=new Random();
    private Color bg=new Color(0,0,0,0);
    
    private int tilesize;
    
    private int step=10;
    

    public BeamIconRenderer(int sparks,int tilesize){
        
        rnd.setSeed(System.currentTimeMillis());
        
        this.sparks=new Point[sparks];
        sparkAlpha=new int[sparks];
        alphaUp=new boolean[sparks];
        
        this.tilesize=tilesize;
        
        for(int i=0;i<sparks;i++){
            // Offsetting nextInt(tilesize-4) by 2 keeps sparks two pixels inside each edge, from 2
            // to tilesize-3; tilesize must exceed 4 or nextInt throws.
            this.sparks[i]=new Point(2+rnd.nextInt(tilesize-4),2+rnd.nextInt(tilesize-4));
            this.sparkAlpha[i]=rnd.nextInt(255);
            this.alphaUp[i]=rnd.nextBoolean();
        }
        
    }

    @Override
    public void render(Image icon) {
        
        Graphics2D g=(Graphics2D)icon.getGraphics();
        
        g.setBackground(bg);
        g.clearRect(0, 0, tilesize, tilesize);
        
        for(int i=0;i<sparks.length;i++){
            
            if(alphaUp[i]){
                // Alpha can overshoot the limits: from 250 it rises to 260, and from 5 it falls to
                // -5, which is why the colour below clamps it to 0..255.
                if(sparkAlpha[i]<255)sparkAlpha[i]+=step;
                else{
                    sparkAlpha[i]-=step;
                    alphaUp[i]=false;
                }
            }else{
                if(sparkAlpha[i]>0)sparkAlpha[i]-=step;
                else{
                    // A spark moves only after it has faded to zero or below, so it never jumps
                    // while visible.
                    sparks[i]=new Point(2+rnd.nextInt(tilesize-4),2+rnd.nextInt(tilesize-4));
                    sparkAlpha[i]+=step;
                    alphaUp[i]=true;
                }
            }
            
            g.setColor(new Color(255,255,255,Math.min(255, Math.max(sparkAlpha[i], 0))));
            g.fillRect(sparks[i].x, sparks[i].y, 1, 1);
            
        }
        g.dispose();
        
    }
    
}
