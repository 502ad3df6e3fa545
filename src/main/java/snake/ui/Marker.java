package snake.ui;

import app.rating.render.Hitbox;
import app.rating.render.Quad;
import app.rating.render.TextureRegion;

/**
 * Hitbox drawn with the given region; texture is stored unchanged for callers.
 */
public class Marker extends Hitbox
{
    public int texture;

    public Marker(float centerX, float centerY, float halfWidth, float halfHeight, TextureRegion region, int texture)
    {
        super(centerX, centerY, halfWidth, halfHeight);

        this.quad = new Quad(centerX, centerY, halfWidth, halfHeight, region);
        this.texture = texture;
    }
}
