/*
 * Draws each glyph shifted up or down by an oscillating amount, so text sways. The phase advances
 * by speed on every glyph drawn, and x offsets it per glyph.
 */
package Game;

import engine.GfxFontRenderable;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class SwingFontRenderer implements GfxFontRenderable {
    
    double degree=0;
    double powerDivisor=50;
    double speed=0.8;

    public SwingFontRenderer(){}
    
    public SwingFontRenderer(double powerDivisor, double speed){
        this.powerDivisor=powerDivisor;
        this.speed=speed;
    }

    @Override
    public void renderType(Graphics2D g, BufferedImage type, int x, int y) {
        
        degree+=speed;
        if(degree>360)degree=0;

        double pos=Math.cos(Math.toRadians(degree+x))/powerDivisor+1.;

        // The shift grows with y: with powerDivisor 50, pos 1.02 and y 100, it is 100/1.02-100,
        // about -1.96 pixels.
        g.translate(0.,y/pos-y);
        g.drawImage(type, x, y, null);
        g.translate(0.,-(y/pos-y));
        
    }
    
}
