/*
 * One row of a list: the constructor parses its numeric fields from strings, keeps a full-width
 * segment as its background and builds the glyph vertices of four text lines. moveTo keeps the
 * segment's vertices and the text in step with a new y by refilling the segment quad and calling
 * rebuild.
 */
package snake.ui;

import app.rating.render.GameRenderer;
import app.rating.render.SpriteBatch;
import game.render.text.TextBlock;
import game.render.type.Alignment;
import java.util.Vector;

public class MenuItem
{
    public String title;
    public String subtitle;
    public Vector<float[]> vertices;

    public Segment segment;
    public float y;
    public int modeIndex, cols, rows;
    public String value;

    public final void rebuild()
    {
        // A new vector on each call, so a list taken from an earlier call is left as it was.
        vertices = new Vector<float[]>();

        // Any modeIndex other than 0, 1 or 2, negative ones included, falls through to the last
        // label.
        String modeText = modeIndex == 0 ? "Classic 4 Way"
                        : modeIndex == 1 ? "Classic 8 Way"
                        : modeIndex == 2 ? "Snake 4 Way"
                        : "Snake 8 Way";

        String sizeText = cols + "x" + cols;
        TextBlock l1 = new TextBlock(subtitle, -0.45f, y + 0.06f, 0.032f, Alignment.Left);
        TextBlock l2 = new TextBlock(modeText, -0.45f, y - 0.06f, 0.028f, Alignment.Left);
        TextBlock l3 = new TextBlock(sizeText, 0.15f, y - 0.06f, 0.028f, Alignment.Centered);
        TextBlock l4 = new TextBlock(value, 0.45f, y - 0.06f, 0.028f, Alignment.Right);

        vertices.addAll(l1.quads);
        vertices.addAll(l2.quads);
        vertices.addAll(l3.quads);
        vertices.addAll(l4.quads);
    }

    public MenuItem(String title, String subtitle, String value, String mode, String cols, String rows, float y)
    {
        this.title = title;
        this.subtitle = subtitle;
        this.y = y;
        this.value = value;
        // Integer.parseInt throws NumberFormatException for text that is not a whole number, so
        // the row is not built.
        this.modeIndex = Integer.parseInt(mode);
        this.cols = Integer.parseInt(cols);
        this.rows = Integer.parseInt(rows);

        segment = new Segment(0, y, GameRenderer.aspectRatio, 0.125f);

        rebuild();
    }

    public boolean isHit(float screenY)
    {
        // Inclusive band of half-height 0.125 around y, the same as the segment; with y = 0.5 any
        // screenY from 0.375 to 0.625 hits.
        float y0 = y - 0.125f, y1 = y + 0.125f;
        return screenY >= y0 && screenY <= y1;
    }

    public void moveTo(float y)
    {
        this.y = y;

        segment.centerY = y;
        float[] quadVertices = segment.quad.vertices;
        // Refills the existing vertex array in place, then rebuild regenerates the text at the new
        // y.
        SpriteBatch.fillQuad(quadVertices, 0, y, GameRenderer.aspectRatio, 0.125f);
        segment.quad.vertices = quadVertices;

        rebuild();
    }
}
