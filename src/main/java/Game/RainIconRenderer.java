/*
 * Animates rain streaks falling down a transparent square icon. Each drop keeps a fixed column and
 * a speed of 2 to 4 pixels per render, with its y wrapping modulo tilesize.
 */
package Game;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.util.Random;

import mapsystem.IconRenderer;

public class RainIconRenderer extends IconRenderer {

    private Point[] raindrop;
    private int[] speed;
    private int tilesize=0;

    private Random rnd=new Random();
    private Color bg=new Color(0,0,0,0);
    private Color rainCol=new Color(0,0,255,50);

    public RainIconRenderer(int drops,int tilesize){

        this.tilesize=tilesize;

        this.raindrop=new Point[drops];
        this.speed=new int[drops];

        for(int i=0;i<raindrop.length;i++){
            this.raindrop[i]=new Point(rnd.nextInt(tilesize),rnd.nextInt(tilesize));
            this.speed[i]=rnd.nextInt(3)+2;
        }

    }

    @Override
    public void render(Image icon) {

        Graphics2D g=(Graphics2D)icon.getGraphics();
        
        g.setBackground(bg);
        g.clearRect(0, 0, tilesize, tilesize);

        g.setColor(rainCol);

        for(int i=0;i<raindrop.length;i++){

            // With tilesize 32, y 30 and speed 4, the new y is 34 % 32 = 2.
            raindrop[i].y=(raindrop[i].y+speed[i])%tilesize;
            
            // A rectangle of width 0 and height 3 draws a one-pixel-wide line four pixels tall.
            g.drawRect(raindrop[i].x,raindrop[i].y,0,3);
            // A streak at y 30 spans 30..33, past the bottom; the copy one tile higher spans -2..1
            // and shows that part at the top.
            g.drawRect(raindrop[i].x,raindrop[i].y-tilesize,0,3);

        }
        g.dispose();

    }

}
