/*
 * Holds a map position, layer and tile index, each defaulting to zero.
 */
package Game;

public class ContinueFlag {

    public int x=0;
    public int y=0;
    public int layer=0;
    public int tile=0;

}
