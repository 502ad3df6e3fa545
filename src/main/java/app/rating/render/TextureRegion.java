/*
 * Tracks which cell of a grid-cut sheet is shown, keeping that cell's texture rectangle in uvRect
 * for quads to copy.
 */
package app.rating.render;

import c.b.b.b.i.i.vi;

/**
 * Cell frame of a sheet cut into width columns and height rows, counted row by row from the
 * top left. uvRect is {u0, u1, v0, v1}.
 */
public class TextureRegion {
    public int width, height, frame;
    public float[] uvRect;

    public TextureRegion(int cols, int rows) {
        this(cols, rows, 0);
    }

    public TextureRegion(int cols, int rows, int frame) {
        width = cols;
        height = rows;
        setFrame(frame);
    }

    /**
     * Quads copy uvRect only when they are built or when Quad.setRegion is called, so after
     * setFrame each quad showing this region needs setRegion before it changes.
     */
    public void setFrame(int f) {
        frame = f;
        uvRect = vi.B(width, height, f);
    }
}
