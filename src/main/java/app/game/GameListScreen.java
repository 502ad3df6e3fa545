package app.game;

import snake.ui.MenuItem;
import game.render.type.Alignment;
import game.render.text.TextBlock;

import java.util.Vector;

/**
 * Plain state for the game list: scroll offset and drag state, refresh time, three centered status
 * captions, the items and the current selection.
 */
public class GameListScreen {
    public float lastTouchY = 0.0f;
    public float scrollY = 0.0f;
    public boolean dragging = false;
    public double lastRefreshTime = 0.0;
    public TextBlock emptyLabel = new TextBlock("No created games", 0, 0, 0.0275f, Alignment.Centered);
    public TextBlock loadingLabel = new TextBlock("Retrieving data...", 0, 0, 0.0275f, Alignment.Centered);
    public TextBlock authLabel = new TextBlock("Authenticating...", 0, 0, 0.0275f, Alignment.Centered);
    public MenuItem selectedItem = null;
    public Vector<MenuItem> items = new Vector<MenuItem>();
}
