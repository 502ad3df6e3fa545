/*
 * A zero-sized hitbox at the origin whose protected constructor limits creation to subclasses and
 * this package.
 */
package snake.ui;

import app.rating.render.Hitbox;

public class Placeholder extends Hitbox
{
    protected Placeholder()
    {
        super(0, 0, 0, 0);
    }
}
