package app.game;

import app.rating.render.Hitbox;
import app.rating.render.Quad;

/**
 * A hitbox that also carries a quad over the same rectangle and the board it belongs to.
 */
public class WordTile extends Hitbox {
    public Quad bounds;
    public GameBoard cell;

    public WordTile(float x, float y, float width, float height, GameBoard cell)
    {
        super(x,y,width,height);
        this.cell = cell;
        bounds = new Quad(x,y,width,height);
    }
}
