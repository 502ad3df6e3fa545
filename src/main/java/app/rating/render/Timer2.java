/*
 * Holds the wall-clock time of the last frame, starting at the moment of creation.
 */
package app.rating.render;

public class Timer2 {
    /** System.currentTimeMillis() of the last frame. */
    public long lastFrameTime = System.currentTimeMillis();
}
