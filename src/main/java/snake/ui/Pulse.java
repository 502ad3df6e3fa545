/*
 * Square actor that grows when selected: both half-extents become halfWidth, or 1.5 times it when
 * selected.
 */
package snake.ui;

import app.rating.render.Quad;
import app.rating.render.TextureRegion;

public class Pulse extends AnimatedActor
{
    public float size;

    public Pulse(float centerX, float centerY, float halfWidth, float halfHeight, TextureRegion region)
    {
        super(centerX, centerY, halfWidth, halfHeight);
        this.size = halfWidth;

        quad = new Quad(centerX, centerY, halfWidth, halfHeight, region);
    }

    @Override
    public void setUnselected()
    {
        size = halfWidth;
        quad.setBounds(centerX, centerY, size, size);
    }

    @Override
    public void setSelected()
    {
        // With halfWidth 0.1, size becomes 0.15; halfHeight is never used here, so after either
        // call the quad is square.
        size = halfWidth * 1.5f;
        quad.setBounds(centerX, centerY, size, size);
    }
}
