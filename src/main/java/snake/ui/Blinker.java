/*
 * Turns a text block's visibility on and off in a repeating cycle, driven by the time steps passed
 * to update.
 */
package snake.ui;

import game.render.text.TextBlock;

public class Blinker
{
    public TextBlock text;
    public boolean visible = true;
    public double time;

    public Blinker(TextBlock text)
    {
        this.text = text;
        visible = true;
        time = 0;
    }

    public void update(double dt)
    {
        time += dt;

        // Shown until time passes 0.8, hidden until it passes 1.5, then shown again with time
        // reset to 0, which drops any overshoot; with dt of 0.5 the states go true, false, false,
        // then true at 2.0.
        if(time > 1.5)
        {
            visible = true;
            time = 0;
        }

        else if(time > 0.8f)
        {
            visible = false;
        }
    }
}
