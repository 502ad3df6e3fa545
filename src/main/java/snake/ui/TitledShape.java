/*
 * Actor with two quads: quad shows one frame of an 8 by 4 region picked at construction, and shape
 * is a separate quad whose texture coordinates switch between the two frames of a 2 by 1 layout.
 * Selection writes u and v straight into shape's vertex array instead of going through a region,
 * and leaves quad and caption as they are.
 */
package snake.ui;

import app.rating.render.Quad;
import app.rating.render.TextureRegion;
import c.b.b.b.i.i.vi;

public class TitledShape extends AnimatedActor
{
    public String caption;
    public Quad shape;

    @Override
    public void setUnselected()
    {
        Quad target = shape;
        // Frame 0 of the 2 by 1 layout; the four returned values are read by index as u0, u1, v0,
        // v1.
        float[] uv = vi.B(2, 1, 0);
        float[] vertices = target.vertices;
        float u0 = uv[0];
        float u1 = uv[1];
        float v0 = uv[2];
        float v1 = uv[3];

        // texture coordinates of the six vertices (x, y, u, v each)
        vertices[2] = u0;
        // With four floats per vertex, u and v of vertex n sit at 4n + 2 and 4n + 3; the third
        // vertex, n = 2, uses indices 10 and 11.
        vertices[3] = v1;
        vertices[6] = u0;
        vertices[7] = v0;
        vertices[10] = u1;
        vertices[11] = v1;
        vertices[14] = u1;
        vertices[15] = v1;
        vertices[18] = u0;
        vertices[19] = v0;
        vertices[22] = u1;
        vertices[23] = v0;
        // The array was changed in place, so this stores the same reference back.
        target.vertices = vertices;
    }

    @Override
    public void setSelected()
    {
        Quad target = shape;
        // Same writes as setUnselected, taken from frame 1 of the 2 by 1 layout.
        float[] uv = vi.B(2, 1, 1);
        float[] vertices = target.vertices;
        float u0 = uv[0];
        float u1 = uv[1];
        float v0 = uv[2];
        float v1 = uv[3];

        // texture coordinates of the six vertices (x, y, u, v each)
        vertices[2] = u0;
        vertices[3] = v1;
        vertices[6] = u0;
        vertices[7] = v0;
        vertices[10] = u1;
        vertices[11] = v1;
        vertices[14] = u1;
        vertices[15] = v1;
        vertices[18] = u0;
        vertices[19] = v0;
        vertices[22] = u1;
        vertices[23] = v0;
        target.vertices = vertices;
    }

    public TitledShape(float centerX, float centerY, float halfWidth, float halfHeight, int frame, String caption)
    {
        super(centerX, centerY, halfWidth, halfHeight);

        this.caption = caption;

        quad = new Quad(centerX, centerY, halfWidth, halfHeight, new TextureRegion(8, 4, frame));
        // shape starts on frame 0, the same coordinates setUnselected writes.
        shape = new Quad(centerX, centerY, halfWidth, halfHeight, new TextureRegion(2, 1, 0));
    }
}
