/*
 * Axis-aligned box tests for touch points: the box is stored as a centre and half sizes, and every
 * test compares distances from the centre, so a point on the edge counts as inside.
 */
package app.rating.render;

/**
 * A rectangle given by its centre and half sizes, in world coordinates, with an optional quad.
 */
public class Hitbox {
    public float centerX, centerY, halfWidth, halfHeight;
    public Quad quad;

    public Hitbox(float centerX, float centerY, float halfWidth, float halfHeight) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
    }

    /** Edges included. */
    public boolean contains(float x, float y) {
        return containsScaled(x, y, 1);
    }

    /** The same test with both half sizes multiplied by scale. */
    public boolean containsScaled(float x, float y, float scale) {
        return Math.abs(x - centerX) <= halfWidth * scale && Math.abs(y - centerY) <= halfHeight * scale;
    }

    /** Within factor times halfWidth of the centre. */
    public boolean withinRadius(float x, float y, float factor) {
        // The radius comes from halfWidth alone and halfHeight is ignored. With halfWidth 2 and
        // factor 1.5 the radius is 3, so (3, 0) from the centre is inside, and (2.2, 2.2) is
        // outside because its squared distance 9.68 exceeds 9.
        float dx = x - centerX, dy = y - centerY, r = halfWidth * factor;
        return dx * dx + dy * dy <= r * r;
    }
}
