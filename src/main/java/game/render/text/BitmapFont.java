/*
 * Builds the letter-tile glyph atlas once, through TextLayout with the letters-only coverage, an
 * 80-pixel text size and a one-byte alpha bitmap. It exposes that texture and per-glyph quads.
 * Each glyph's padded cell is scaled so that its longer side spans 2 * size and its shorter side
 * keeps the cell's proportions.
 */
package game.render.text;

import android.graphics.Bitmap;

import app.rating.render.SpriteBatch;

/**
 * The letter-tile font: the letters of every covered language drawn large into an alpha texture.
 * A glyph's quad is its cell scaled so that its longer side is twice size; a character the font
 * does not cover shows as the empty space cell.
 */
public class BitmapFont {
    public int texture;
    private final TextLayout glyphs;

    public BitmapFont(int padding, String path) {
        glyphs = new TextLayout(padding, path, TextLayout.coverage(true), 80, Bitmap.Config.ALPHA_8);
        texture = glyphs.texture;
    }

    /** A new quad centred on (centerX, centerY); its corners match fillQuad with glyphWidth and glyphHeight. */
    public float[] glyphQuad(char c, float centerX, float centerY, float size) {
        return SpriteBatch.makeQuad(centerX, centerY, glyphWidth(c, size), glyphHeight(c, size), glyphs.uv[glyphs.index(c)]);
    }

    /** Half width of c's quad. */
    public float glyphWidth(char c, float size) {
        int width = glyphs.cellWidth[glyphs.index(c)];
        // A cell 60 wide and 120 high at size 10 gives a half width of 10 * 60 / 120 = 5, and
        // glyphHeight gives 10. A cell 150 wide gives a half width of 10, and glyphHeight gives 10
        // * 120 / 150 = 8. A square cell gives size for both.
        return width >= glyphs.cellHeight ? size : size * width / glyphs.cellHeight;
    }

    /** Half height of c's quad. */
    public float glyphHeight(char c, float size) {
        int width = glyphs.cellWidth[glyphs.index(c)];
        return width >= glyphs.cellHeight ? size * glyphs.cellHeight / width : size;
    }
}
