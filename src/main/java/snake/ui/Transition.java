package snake.ui;

import app.rating.render.Quad;
import app.rating.render.TextureRegion;

public class Transition extends AnimatedActor
{
    public float speed;
    public double delay = 0;
    public double duration = 50;

    public Transition(float centerX, float centerY, float halfWidth, float halfHeight, TextureRegion region)
    {
        super(centerX, centerY, halfWidth, halfHeight);
        this.speed = halfWidth;

        quad = new Quad(centerX, centerY, halfWidth, halfHeight, 0, region);
    }

    /**
     * Unselected restores duration 50 and speed halfWidth; selected uses 250 and 1.5 times
     * halfWidth, e.g. 0.2 becomes 0.3.
     */
    @Override
    public void setUnselected()
    {
        duration = 50;
        speed = halfWidth;
    }

    @Override
    public void setSelected()
    {
        duration = 250;
        speed = halfWidth * 1.5f;
    }
}
