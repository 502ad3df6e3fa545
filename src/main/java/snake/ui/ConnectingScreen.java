/*
 * Holds the full-screen background, a panel and the "Connecting" caption, while connection
 * progress lives in static flags and a timer shared by all instances. start marks an attempt as
 * begun and clears the failure flag and elapsed time.
 */
package snake.ui;

import app.rating.render.GameRenderer;
import app.rating.render.Quad;
import game.render.text.TextBlock;
import game.render.type.Alignment;

public class ConnectingScreen
{
    public static boolean started = false;
    public static boolean failed = false;
    public static boolean stopped = false;
    public static double elapsed = 0;

    public Quad background;
    public Quad panel;
    public TextBlock title;

    public ConnectingScreen()
    {
        background = new Quad(0, 0, GameRenderer.aspectRatio, 1);
        panel = new Quad(0, 0, 0.44f, 0.18f);
        title = new TextBlock("Connecting", -0.015f, 0, 0.028f, Alignment.Centered);
    }

    /**
     * The stop argument is copied into stopped unchanged; calling start again restarts elapsed at
     * 0 even if an attempt is under way.
     */
    public static void start(boolean stop)
    {
        stopped = stop;
        started = true;
        failed = false;
        elapsed = 0;
    }
}
