/*
 * Keeps a line's text and placement and turns them into quads through font().layout; subclasses
 * change the font by overriding font().
 */
package game.render.text;

import app.rating.render.GameRenderer;
import game.render.type.Alignment;

import java.util.Vector;

/**
 * One line of text in the default font, laid out into quads (24 floats each, as SpriteBatch
 * takes them). y is the line's vertical centre, size half the em, and x the anchor that align
 * places the text against. After changing text, call rebuild(); it swaps in a new quads vector,
 * so a renderer still drawing the old one is not disturbed. A null text gives no quads.
 */
public class TextBlock {
    public String text;
    public Vector<float[]> quads;
    /**
     * These fields are package-private and trigger nothing when set: a direct change to x, y, size
     * or align shows only after the next rebuild().
     */
    float x, y, size;
    Alignment align;

    public TextBlock(String text, float x, float y, float size, Alignment align) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.size = size;
        this.align = align;
        rebuild();
    }

    TextLayout font() {
        return GameRenderer.defaultFont;
    }

    public void rebuild() {
        quads = font().layout(text, x, y, size, align);
    }

    /** Sets the text and the anchor x, then rebuilds. */
    public void setText(String text, float x) {
        // Both the text and x change before a single rebuild, so new text can be re-anchored
        // without laying it out twice.
        this.text = text;
        this.x = x;
        rebuild();
    }
}
