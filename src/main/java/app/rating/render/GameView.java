/*
 * Hosts the game renderer on an OpenGL ES 2.0 surface and turns touch events into per-pointer
 * state. The constructor publishes its Context in the static appContext, which ReviewPrompter
 * reads, and puts two TouchInput slots in the static pointers list. onTouchEvent queues press and
 * release events on those slots and refreshes their drag positions. Positions use a space where y
 * runs from -1 at the bottom to 1 at the top and x is scaled by the screen height.
 */
package app.rating.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.Vector;

public class GameView extends GLSurfaceView
{
    public int screenWidth;
    public int screenHeight;
    public static Vector<TouchInput> pointers;
    public static Context appContext;

    public GameView(Context context)
    {
        super(context);
        appContext = context;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        pointers = new Vector<>();
        // Only pointer ids 0 and 1 get a slot; the handlers below ignore touches with higher ids.
        pointers.add(new TouchInput());
        pointers.add(new TouchInput());
        // The client version has to be set before setRenderer is called; preserving the context
        // asks to keep GL resources across pauses where the device allows it.
        super.setEGLContextClientVersion(2);
        super.setPreserveEGLContextOnPause(true);
        super.setRenderer(new GameRenderer());
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // Down events queue a press (true) and then fall through to updatePointers, while up
        // events queue a release (false) and return early. Moves only refresh positions, and every
        // other action is consumed without any change.
        switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
            {
                int which = event.getPointerId(event.getActionIndex());
                if (which < pointers.size()) {
                    pointers.get(which).events.add(new TouchEvent(true, normalizedX(event), normalizedY(event)));
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            {
                int which = event.getPointerId(event.getActionIndex());
                if (which < pointers.size()) {
                    pointers.get(which).events.add(new TouchEvent(false, normalizedX(event), normalizedY(event)));
                }
                // Released pointers keep their last drag position
                return true;
            }

            case MotionEvent.ACTION_POINTER_DOWN:
            {
                int which = event.getPointerId(event.getActionIndex());
                if (which < pointers.size()) {
                    pointers.get(which).events.add(new TouchEvent(true, normalizedX(event), normalizedY(event)));
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            {
                int which = event.getPointerId(event.getActionIndex());
                if (which < pointers.size()) {
                    pointers.get(which).events.add(new TouchEvent(false, normalizedX(event), normalizedY(event)));
                }
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                break;
            }

            default:
                return true;
        }

        updatePointers(event);

        return true;
    }

    /**
     * Maps pixels to (2x - width) / height. On a 1920x1080 screen, x = 0 gives -1.778, x = 960
     * gives 0 and x = 1920 gives 1.778.
     */
    public final float normalizedX(MotionEvent event) {
        return (event.getX(event.getActionIndex()) * 2 - screenWidth) / screenHeight;
    }

    /**
     * Negates so that up is positive: on a screen 1080 pixels tall, y = 0 gives 1, y = 540 gives 0
     * and y = 1080 gives -1.
     */
    public final float normalizedY(MotionEvent event) {
        return -(event.getY(event.getActionIndex()) * 2 - screenHeight) / screenHeight;
    }

    /**
     * normalizedX and normalizedY read only the pointer at the action index; this method walks
     * every pointer in the event and applies the same formulas to each tracked id.
     */
    public final void updatePointers(MotionEvent event) {
        for (int i=0; i<event.getPointerCount();i++)
        {
            int id = event.getPointerId(i);
            if(id<pointers.size())
            {
                float x, y;
                x = event.getX(i) ;
                y = event.getY(i) ;
                x = x * 2 - screenWidth;
                y = y * 2 - screenHeight;
                TouchInput p = pointers.get(id);
                p.dragX = x/screenHeight;
                p.dragY = -y/screenHeight;
            }
        }
    }
}
