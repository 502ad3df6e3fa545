/*
 * Base hitbox for actors with a selected and an unselected look; both hooks do nothing until a
 * subclass overrides them.
 */
package snake.ui;

import app.rating.render.Hitbox;

public class AnimatedActor extends Hitbox
{
    public AnimatedActor(float centerX, float centerY, float halfWidth, float halfHeight)
    {
        super(centerX, centerY, halfWidth, halfHeight);
    }

    public void setUnselected(){}
    public void setSelected(){}
}
