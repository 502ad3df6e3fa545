/*
 * Keeps one sprite's 24 vertex floats, built through SpriteBatch from a centre, half sizes, an
 * optional angle, and either a region's uvRect or the whole texture. After construction, setRegion
 * and setBounds each rewrite one half of the data in place, the texture coords or the positions.
 * The same array can therefore be drawn again after either change.
 */
package app.rating.render;

/**
 * One 24-float quad in SpriteBatch's layout. The texture coords are copied when set, so a region
 * changed later does not move them.
 */
public class Quad {
    /**
     * {u0, u1, v0, v1} spanning the whole texture, used when no region is given.
     */
    private static final float[] WHOLE = {0, 1, 0, 1};

    public float[] vertices;

    public Quad(float centerX, float centerY, float halfWidth, float halfHeight) {
        vertices = SpriteBatch.makeQuad(centerX, centerY, halfWidth, halfHeight, WHOLE);
    }

    public Quad(float centerX, float centerY, float halfWidth, float halfHeight, TextureRegion region) {
        vertices = SpriteBatch.makeQuad(centerX, centerY, halfWidth, halfHeight, region.uvRect);
    }

    /** angle in degrees, as in SpriteBatch.makeRotatedQuad. */
    public Quad(float centerX, float centerY, float halfWidth, float halfHeight, double angle) {
        vertices = SpriteBatch.makeRotatedQuad(centerX, centerY, halfWidth, halfHeight, angle, WHOLE);
    }

    public Quad(float centerX, float centerY, float halfWidth, float halfHeight, double angle, TextureRegion region) {
        vertices = SpriteBatch.makeRotatedQuad(centerX, centerY, halfWidth, halfHeight, angle, region.uvRect);
    }

    /** Rewrites only the texture coords, keeping the positions. */
    public void setRegion(TextureRegion region) {
        // Each of the six vertices takes four floats, with its texture coords at offsets 2 and 3;
        // the other two floats of each vertex are left to setBounds. The six vertices form two
        // triangles that share the (u0, v0) and (u1, v1) corners, so this corner order must stay
        // in step with the position order SpriteBatch writes.
        float u0 = region.uvRect[0], u1 = region.uvRect[1], v0 = region.uvRect[2], v1 = region.uvRect[3];
        vertices[2] = u0; vertices[3] = v1;
        vertices[6] = u0; vertices[7] = v0;
        vertices[10] = u1; vertices[11] = v1;
        vertices[14] = u1; vertices[15] = v1;
        vertices[18] = u0; vertices[19] = v0;
        vertices[22] = u1; vertices[23] = v0;
    }

    /** Rewrites only the positions as an unrotated quad, keeping the texture coords. */
    public void setBounds(float centerX, float centerY, float halfWidth, float halfHeight) {
        SpriteBatch.fillQuad(vertices, centerX, centerY, halfWidth, halfHeight);
    }
}
