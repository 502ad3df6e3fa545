package app.game;

import snake.ui.MenuItem;
import game.render.type.Alignment;
import game.render.text.TextBlock;

import java.util.Vector;

/**
 * Plain state for the game list: scroll offsets, refresh flag and time, three centered status
 * captions, the items and the current selection.
 */
public class GameListScreen {
    public float scrollX = 0.0f;
    public float scrollY = 0.0f;
    public boolean isRefreshing = false;
    public double lastRefreshTime = 0.0;
    public TextBlock emptyLabel = new TextBlock("No created games", 0, 0, 0.0275f, Alignment.Centered);
    public TextBlock loadingLabel = new TextBlock("Retrieving data...", 0, 0, 0.0275f, Alignment.Centered);
    public TextBlock authLabel = new TextBlock("Authenticating...", 0, 0, 0.0275f, Alignment.Centered);
    public MenuItem selectedItem = null;
    public Vector<MenuItem> items = new Vector<MenuItem>();
}
