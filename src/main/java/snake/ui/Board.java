/*
 * Textured hitbox that acts as a container for what is drawn on it. The constructor builds the
 * board's own quad from the region and creates every list empty, so callers fill them afterwards.
 * The index getters return entries from the cell, button, toggle and selector lists typed as
 * AnimatedActor, so a caller can select or unselect any of them the same way.
 */
package snake.ui;

import app.rating.render.Hitbox;
import app.rating.render.Quad;
import app.rating.render.TextureRegion;
import game.render.text.ScreenTextBlock;
import game.render.text.TextBlock;
import java.util.Vector;

public class Board extends Hitbox
{
    /**
     * Stored as given; nothing in this class binds it.
     */
    public int texture;
    public float scale = 0.2f;
    public boolean opening = false;

    /**
     * Cells and buttons are both Segment lists, and selectors hold SelectorButton, which is also a
     * Segment, so each getter's return is a subtype of AnimatedActor.
     */
    public Vector<Segment> cells;
    public Vector<Segment> buttons;
    public Vector<SelectorButton> selectors;
    public Vector<ToggleButton> toggles;
    public Vector<TextBlock> labels;
    public Vector<ScreenTextBlock> texts;
    public Vector<Marker> pickups;
    public Vector<Marker> walls;
    public Vector<Quad> shadows;
    public Vector<Quad> highlights;
    public Vector<Placeholder> placeholders;
    public Vector<TitledShape> borders;

    public Board(float centerX, float centerY, float halfWidth, float halfHeight, TextureRegion region, int texture)
    {
        super(centerX, centerY, halfWidth, halfHeight);

        this.texture = texture;
        // Assigns the inherited quad so the board's rectangle is drawn with the given region.
        this.quad = new Quad(centerX, centerY, halfWidth, halfHeight, region);

        cells = new Vector<Segment>();
        buttons = new Vector<Segment>();
        selectors = new Vector<SelectorButton>();
        toggles = new Vector<ToggleButton>();
        labels = new Vector<TextBlock>();
        texts = new Vector<ScreenTextBlock>();
        pickups = new Vector<Marker>();
        walls = new Vector<Marker>();
        shadows = new Vector<Quad>();
        highlights = new Vector<Quad>();
        placeholders = new Vector<Placeholder>();
        borders = new Vector<TitledShape>();
    }

    /**
     * No bounds check of its own: an index outside the list makes Vector.get throw
     * ArrayIndexOutOfBoundsException.
     */
    public AnimatedActor getCell(int index)
    {
        return cells.get(index);
    }

    public AnimatedActor getButton(int index)
    {
        return buttons.get(index);
    }

    public AnimatedActor getToggle(int index)
    {
        return toggles.get(index);
    }

    public AnimatedActor getSelector(int index)
    {
        return selectors.get(index);
    }
}
