/*
 * Draws every covered character of a font asset into one GL texture and keeps the metrics needed
 * to turn strings into textured quads without touching GL again. The constructor packs cells left
 * to right into rows of a 2048-pixel-wide bitmap, draws the glyphs, records each cell's uv
 * rectangle and uploads the bitmap. index maps a character to its slot by binary search, and width
 * sums advances. layout places one line as quads, and layoutWords builds the word list from
 * repeated layout calls, sorting the quads into fills or strokes.
 */
package game.render.text;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import app.game.tile.VertexBuffers;
import app.game.tile.WordHint;
import app.rating.render.GameView;
import app.rating.render.SpriteBatch;
import game.render.type.Alignment;

import java.util.Arrays;
import java.util.Vector;

/**
 * A font asset drawn once into a texture: white glyphs, coverage in alpha. Each glyph's cell is
 * its advance by the line height (ascent to descent), with padding (the constructor's int) pixels
 * of clear space on every side so that overhangs survive and neighbours do not bleed in. The metrics are plain arrays
 * fixed by the constructor, so layout runs on any thread; only the constructor touches GL.
 * Characters the font does not cover lay out as a space.
 */
public class TextLayout {
    static final int ATLAS_WIDTH = 2048;
    /** Word list: text size, distance between rows, and the share of a column a word may fill. */
    static final float WORD_SIZE = 0.022f, WORD_ROW = 0.065f, WORD_FILL = 0.92f;

    public int texture;

    /** Covered characters, sorted; the arrays below follow the same order. */
    final char[] chars;
    /** Advance and cell width, in pixels. */
    final float[] advance;
    final int[] cellWidth;
    /** {u0, u1, v0, v1} of each cell, padding included. */
    final float[][] uv;
    final int padding, cellHeight;
    final float textSize;

    public TextLayout(int padding, String path) {
        this(padding, path, coverage(false), 48, Bitmap.Config.ARGB_8888);
    }

    TextLayout(int padding, String path, char[] chars, float textSize, Bitmap.Config config) {
        this.padding = padding;
        this.chars = chars;
        this.textSize = textSize;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.createFromAsset(GameView.appContext.getAssets(), path));
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Android's ascent is negative, so descent - ascent is the full line height, and padding
        // is added above and below it.
        cellHeight = metrics.descent - metrics.ascent + 2 * padding;

        advance = new float[chars.length];
        cellWidth = new int[chars.length];
        int[] cellX = new int[chars.length], cellY = new int[chars.length];
        int x = 0, y = 0;
        for (int i = 0; i < chars.length; i++) {
            advance[i] = paint.measureText(String.valueOf(chars[i]));
            // The advance is rounded up so the cell holds all of it: an advance of 26.3 at padding
            // 2 gives a cell 27 + 4 = 31 pixels wide.
            cellWidth[i] = (int) Math.ceil(advance[i]) + 2 * padding;
            // A cell that would cross the right edge starts a new row at x 0, one cellHeight
            // lower, so no cell is ever split across rows.
            if (x + cellWidth[i] > ATLAS_WIDTH) { x = 0; y += cellHeight; }
            cellX[i] = x;
            cellY[i] = y;
            x += cellWidth[i];
        }
        // The height covers the last row: with three rows and cellHeight 60, the last row starts
        // at y 120, so the bitmap is 180 pixels high.
        int height = y + cellHeight;

        Bitmap atlas = Bitmap.createBitmap(ATLAS_WIDTH, height, config);
        Canvas canvas = new Canvas(atlas);
        uv = new float[chars.length][];
        for (int i = 0; i < chars.length; i++) {
            // The baseline sits padding - ascent below the cell's top, so the ascent fits exactly
            // under the top padding.
            canvas.drawText(String.valueOf(chars[i]), cellX[i] + padding, cellY[i] + padding - metrics.ascent, paint);
            // u is taken from the fixed atlas width and v from the final height, so both stay
            // within 0..1; v0 is the cell's top row in the bitmap.
            uv[i] = new float[] {cellX[i] / (float) ATLAS_WIDTH, (cellX[i] + cellWidth[i]) / (float) ATLAS_WIDTH,
                    cellY[i] / (float) height, (cellY[i] + cellHeight) / (float) height};
        }

        int[] ids = new int[1];
        glGenTextures(1, ids, 0);
        texture = ids[0];
        glBindTexture(GL_TEXTURE_2D, texture);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, atlas, 0);
        // The pixels now live in the GL texture, so the bitmap's memory is released at once.
        atlas.recycle();
    }

    /**
     * Printable ASCII, Latin-1, Latin Extended-A, the Romanian comma letters, Cyrillic with the
     * Ukrainian ghe, and typographic dashes and quotes: every letter of the game's 26 languages.
     * With lettersOnly, the letters and the space alone.
     */
    static char[] coverage(boolean lettersOnly) {
        // The ranges are listed in ascending order and do not overlap, so the result is already
        // sorted, as index's binary search requires. A new range must keep that order.
        int[][] ranges = {{0x20, 0x7E}, {0xA0, 0x17F}, {0x218, 0x21B}, {0x400, 0x45F}, {0x490, 0x491}, {0x2013, 0x201E}, {0x2026, 0x2026}};
        StringBuilder set = new StringBuilder();
        for (int[] range: ranges)
            for (int c = range[0]; c <= range[1]; c++)
                if (!lettersOnly || c == ' ' || Character.isLetter(c)) set.append((char) c);
        return set.toString().toCharArray();
    }

    /** The glyph for c, or the space for a character the font does not cover. */
    int index(char c) {
        int i = Arrays.binarySearch(chars, c);
        // The space 0x20 is in the first range and is kept in both coverage modes, so this
        // fallback always finds a slot.
        return i >= 0 ? i : Arrays.binarySearch(chars, ' ');
    }

    /** Width in pixels at textSize. */
    float width(String text) {
        float width = 0;
        // A character outside the coverage adds the space's advance, which matches what layout
        // does with it.
        for (int i = 0; i < text.length(); i++) width += advance[index(text.charAt(i))];
        return width;
    }

    /**
     * One line of text, vertically centred on y and placed against x by align. size is half the
     * em in world units. A null text gives no quads.
     */
    Vector<float[]> layout(String text, float x, float y, float size, Alignment align) {
        Vector<float[]> quads = new Vector<>();
        if (text == null) return quads;
        // Maps font pixels to world units so that textSize pixels, one em, span 2 * size. With
        // textSize 48 and size 0.03 the scale is 0.00125.
        float scale = 2 * size / textSize;
        float pen = x;
        // The pen moves back by half or all of the scaled line width, so the text centres on x or
        // ends at it; Left leaves the pen at x. For example, 200 pixels at scale 0.00125 is 0.25,
        // so centred text starts at x - 0.125.
        if (align == Alignment.Centered) pen -= width(text) * scale / 2;
        else if (align == Alignment.Right) pen -= width(text) * scale;
        for (int k = 0; k < text.length(); k++) {
            int i = index(text.charAt(k));
            // Spaces, and therefore uncovered characters, add no quad but still move the pen.
            if (chars[i] != ' ')
                quads.add(SpriteBatch.makeQuadAt(pen - padding * scale, y + cellHeight * scale / 2, cellWidth[i] * scale, cellHeight * scale, uv[i]));
            pen += advance[i] * scale;
        }
        return quads;
    }

    /**
     * The word list in a block centred on (centerX, centerY) and halfWidth wide: rows words to a
     * column, as many columns as needed, each word centred in its column and shrunk to fit it.
     * Words still to find go to fills. Found words (hintIndex above -1) go to strokes, struck
     * through with a stretched em dash.
     */
    public VertexBuffers layoutWords(Vector<WordHint> words, float centerX, float centerY, float halfWidth, int rows) {
        VertexBuffers buffers = new VertexBuffers();
        // The division rounds up: 7 words in 3 rows give 3 columns. With no words there is still
        // one column, so columnWidth stays finite.
        int columns = Math.max(1, (words.size() + rows - 1) / rows);
        float columnWidth = 2 * halfWidth / columns;
        int dash = index('\u2014');
        // The dash's u range is narrowed by the padding on each side, so only the glyph's advance
        // is stretched across the word. Its v range stays whole, to match the cell height the quad
        // is given.
        float dashInset = padding / (float) ATLAS_WIDTH;
        float[] dashUv = {uv[dash][0] + dashInset, uv[dash][1] - dashInset, uv[dash][2], uv[dash][3]};
        for (int n = 0; n < words.size(); n++) {
            WordHint word = words.get(n);
            // Words fill one column from row 0 down before moving to the next. With rows 3, word 4
            // sits in column 1, row 1, at centerX - halfWidth + 1.5 * columnWidth.
            float x = centerX - halfWidth + (n / rows + 0.5f) * columnWidth;
            // Rows are spaced WORD_ROW apart around centerY: with rows 3, row 0 is at centerY +
            // WORD_ROW, row 1 at centerY and row 2 at centerY - WORD_ROW.
            float y = centerY + ((rows - 1) / 2f - n % rows) * WORD_ROW;
            // The fit term solves width * 2 * size / textSize = WORD_FILL * columnWidth for size,
            // and the smaller of that and WORD_SIZE is used. Math.max(1, ...) keeps an empty word
            // from dividing by zero.
            float size = Math.min(WORD_SIZE, WORD_FILL * columnWidth * textSize / (2 * Math.max(1, width(word.word))));
            Vector<float[]> quads = layout(word.word, x, y, size, Alignment.Centered);
            if (word.hintIndex == -1) buffers.fills.addAll(quads);
            else {
                buffers.strokes.addAll(quads);
                float scale = 2 * size / textSize, w = width(word.word) * scale;
                // The strike-through starts at the word's left edge, spans its scaled width w, and
                // uses the same vertical placement as its letters.
                buffers.strokes.add(SpriteBatch.makeQuadAt(x - w / 2, y + cellHeight * scale / 2, w, cellHeight * scale, dashUv));
            }
        }
        return buffers;
    }
}
