/*
 * Animates snowflakes on a transparent square icon. Each render moves every flake down one pixel
 * and left or right by up to one, both axes wrapping around the tile.
 */
package Game;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.util.Random;

import mapsystem.IconRenderer;

public class SnowIconRenderer extends IconRenderer {

    private Point[] snowflake;
    private int tilesize=0;
    
    private Random rnd=new Random();
    private Color bg=new Color(0,0,0,0);
    private Color snowCol=Color.WHITE;

    public SnowIconRenderer(int snowflakes,int tilesize){

        this.tilesize=tilesize;

        this.snowflake=new Point[snowflakes];

        for(int i=0;i<snowflake.length;i++){

            // Flakes start in 0..tilesize-2 on each axis.
            this.snowflake[i]=new Point(rnd.nextInt(tilesize-1),rnd.nextInt(tilesize-1));

        }

    }

    @Override
    public void render(Image icon) {

        Graphics2D g=(Graphics2D)icon.getGraphics();

        g.setBackground(bg);
        g.clearRect(0, 0, tilesize, tilesize);

        g.setColor(snowCol);

        for(int i=0;i<snowflake.length;i++){

            // Adding tilesize before the modulo keeps x non-negative: at x 0 with jitter -1,
            // (0-1+32)%32 gives 31.
            snowflake[i].x=(snowflake[i].x+rnd.nextInt(3)-1+tilesize)%tilesize;
            snowflake[i].y=(snowflake[i].y+1)%tilesize;

            // A zero-size rectangle draws a single pixel.
            g.drawRect(snowflake[i].x, snowflake[i].y, 0, 0);

        }
        g.dispose();

    }

}
