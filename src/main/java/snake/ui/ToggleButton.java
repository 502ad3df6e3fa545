/*
 * Two-state button on a four-frame region: on uses frames 0 and 1, off uses 2 and 3, the second of
 * each pair when selected.
 */
package snake.ui;

import app.rating.render.Quad;
import app.rating.render.TextureRegion;

public class ToggleButton extends AnimatedActor
{
    public TextureRegion color;
    public boolean on;

    public ToggleButton(float centerX, float centerY, float halfWidth, float halfHeight, TextureRegion color, boolean on)
    {
        super(centerX, centerY, halfWidth, halfHeight);
        this.color = color;
        this.on = on;

        // An on button keeps whatever frame the passed region already has until a selection method
        // runs.
        if(!on) color.setFrame(2);
        quad = new Quad(centerX, centerY, halfWidth, halfHeight, color);
    }

    @Override
    public void setUnselected()
    {
        color.setFrame(on ? 0 : 2);
        quad.setRegion(color);
    }

    @Override
    public void setSelected()
    {
        // Changing on by itself does not update the quad; the new frame shows at the next
        // setSelected or setUnselected call.
        color.setFrame(on ? 1 : 3);
        quad.setRegion(color);
    }
}
