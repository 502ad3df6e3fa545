/*
 * Pairs a Hitbox with a Quad of the same position and size, and keeps the GameBoard it belongs to.
 */
package app.game;

import app.rating.render.Hitbox;
import app.rating.render.Quad;

public class WordTile extends Hitbox {
    public Quad bounds;
    public GameBoard board;

    public WordTile(float x, float y, float width, float height, GameBoard board)
    {
        super(x,y,width,height);
        this.board = board;
        bounds = new Quad(x,y,width,height);
    }
}
