/*
 * Actor whose look is one frame of a texture region: frame is shown unselected and step selected,
 * and each switch applies the region to the quad again.
 */
package snake.ui;

import app.rating.render.Quad;
import app.rating.render.TextureRegion;
import c.b.b.b.i.i.vi;

public class Segment extends AnimatedActor
{
    public TextureRegion color;
    public int frame,step;

    public Segment(float centerX, float centerY, float halfWidth, float halfHeight, TextureRegion color, int frame, int step)
    {
        super(centerX, centerY, halfWidth, halfHeight);

        this.color = color;
        this.frame = frame;
        this.step = step;

        // Changes the region that was passed in, so anything else holding the same object sees
        // this frame and uv rectangle.
        color.frame = frame;
        color.uvRect = vi.B(color.width, color.height, frame);
        quad = new Quad(centerX, centerY, halfWidth, halfHeight, color);
    }

    public Segment(float centerX, float centerY, float halfWidth, float halfHeight)
    {
        super(centerX, centerY, halfWidth, halfHeight);

        // A 1x1 region at frame 0 is created so the selection methods always have an object to
        // call setFrame on, though the quad is built without it.
        color = new TextureRegion(1, 1, 0);
        frame = 0;
        step = 0;

        quad = new Quad(centerX, centerY, halfWidth, halfHeight);
    }

    @Override
    public void setUnselected()
    {
        color.setFrame(frame);
        quad.setRegion(color);
    }

    @Override
    public void setSelected()
    {
        // step is a frame index, not an offset; with frame 0 and step 1 the segment switches
        // between frames 0 and 1.
        color.setFrame(step);
        quad.setRegion(color);
    }
}
