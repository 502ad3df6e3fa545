/*
 * Rotating actor whose selection changes only its spin rate and size fields. Neither method
 * touches angle or the quad, so these values take effect only where other code reads them.
 */
package snake.ui;

import app.rating.render.Quad;
import app.rating.render.TextureRegion;

public class Transition extends AnimatedActor
{
    public float size;
    public double angle = 0;
    /**
     * At 50 degrees per second a full turn takes 7.2 seconds; at the selected 250 it takes 1.44.
     */
    public double degreesPerSecond = 50;

    public Transition(float centerX, float centerY, float halfWidth, float halfHeight, TextureRegion region)
    {
        super(centerX, centerY, halfWidth, halfHeight);
        this.size = halfWidth;

        // The Quad is built with a 0 argument, the same as angle's starting value.
        quad = new Quad(centerX, centerY, halfWidth, halfHeight, 0, region);
    }

    /**
     * Unselected restores degreesPerSecond 50 and size halfWidth; selected uses 250 and 1.5 times
     * halfWidth, e.g. 0.2 becomes 0.3.
     */
    @Override
    public void setUnselected()
    {
        degreesPerSecond = 50;
        size = halfWidth;
    }

    @Override
    public void setSelected()
    {
        degreesPerSecond = 250;
        size = halfWidth * 1.5f;
    }
}
