/*
 * Draws each glyph scaled about its own corner by a factor that swings with a phase angle, so text
 * pulses in a wave. The phase advances on every glyph drawn unless manual sync is on; then only
 * sync advances it, letting one call per frame give every glyph the same phase.
 */
package Game;

import engine.GfxFontRenderable;
import engine.GfxTools;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class DanceFontRenderer implements GfxFontRenderable {

    double degree = 0;
    double powerDivisor = 10;
    double speed = 0.8;
    private boolean manualSync = false;

    public DanceFontRenderer(double powerDivisor, double speed){
        this.powerDivisor = powerDivisor;
        this.speed = speed;
    }

    public DanceFontRenderer(){
    }

    @Override
    public void renderType(Graphics2D g, BufferedImage type, int x, int y) {

        if (!manualSync) {
            degree += speed;
            if (degree > 360) {
                degree = 0;
            }
        }

        // With the divisor 10 the scale varies between 0.9 and 1.1; adding x puts neighbouring
        // glyphs at different phases, giving a wave.
        double pos = Math.cos(Math.toRadians(degree + x)) / powerDivisor + 1D;
        GfxTools.scaleGraphic(g, pos, pos);
        // Scaling also moves the drawing position, so this shift makes the glyph land back at
        // (x,y). With pos 1.1 and x 100, the shift is about -9.09, and 1.1*90.91 gives 100.
        g.translate(x/pos-x, y/pos-y);
        g.drawImage(type, x, y, null);
        // The shift and scale are undone in reverse order to leave g as it was.
        g.translate(-(x/pos-x), -(y/pos-y));
        GfxTools.scaleGraphic(g, 1/pos, 1/pos);

    }

    public void setManualSync(boolean state){
        manualSync = state;
    }

    public void sync(){
        if (manualSync) {
            degree += speed;
            if (degree > 360) {
                degree = 0;
            }
        }
    }

}
