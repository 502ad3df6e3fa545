/*
 * Hands the touches of one pointer from the UI thread to the game thread. Presses and releases go
 * through a concurrent deque. The drag position is kept in two volatile floats, so the game thread
 * reads the latest write without taking an event.
 */
package app.rating.render;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * One pointer slot. The UI thread queues events and writes the live drag position; the game
 * thread takes the events and sets state, x and y from them.
 */
public class TouchInput {
    public enum TouchState { neutral, pressed, touching, released }

    public final LinkedBlockingDeque<TouchEvent> events = new LinkedBlockingDeque<>();
    public TouchState state = TouchState.neutral;
    /** Position of the event being handled: the press or release point. */
    public float x, y;
    /** Live finger position, written by the UI thread. */
    public volatile float dragX, dragY;
    public int pointerId;
}
