/*
 * An immutable record of one touch press or release and its position, queued in TouchInput's
 * events for the game thread.
 */
package app.rating.render;

/**
 * One press (down) or release at a point already in world coordinates.
 */
public class TouchEvent {
    public final boolean down;
    public final float x, y;

    public TouchEvent(boolean down, float x, float y) {
        this.down = down;
        this.x = x;
        this.y = y;
    }
}
