/*
 * Draws textured or flat-coloured quads with OpenGL ES 2.0 from client-side vertex arrays. The
 * static make* helpers and fillQuad build a 24-float layout for each quad: six vertices (two
 * triangles) of x, y, u and v. The draw methods split that layout into positionArray and
 * texCoordArray, and uploadBuffers copies both into direct FloatBuffers. The buffers are then
 * bound to the shader attributes vPosition and vTexCoords before glDrawArrays. The arrays, buffers
 * and vertexCount are instance state that each draw call replaces, so one call must finish drawing
 * before the next rebuilds them.
 */
package app.rating.render;

import static android.opengl.GLES20.*;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

public class SpriteBatch {
    /**
     * Direct, native-order copies of positionArray and texCoordArray made by uploadBuffers; GL
     * reads them when glDrawArrays runs.
     */
    public FloatBuffer positions;
    public FloatBuffer texCoords;
    /**
     * Number of vertices to draw: six per quad, set by setVertices or drawBatch.
     */
    public int vertexCount;
    /**
     * Two floats per vertex (x and y, or u and v), so each array holds 12 floats per quad.
     */
    public float positionArray[];
    public float texCoordArray[];

    /**
     * Draws every quad in batch with one texture and a single glDrawArrays call. Each element must
     * hold at least 24 floats in the make* layout, and quad i lands at offset 12 * i in both
     * arrays. An empty batch gives zero-length arrays and a draw of 0 vertices.
     */
    public void drawBatch(ShaderProgram program, Vector<float[]> batch, int textureID) {
        // Bind our shader program and the sprite texture
        glUseProgram(program.handle);
        glActiveTexture( GL_TEXTURE0 );
        glBindTexture( GL_TEXTURE_2D, textureID);

        positionArray = new float[12 * batch.size()];
        texCoordArray = new float[12 * batch.size()];

        for (int i = 0; i < batch.size(); i++) {
            // For vertex k from 0 to 5, floats 4k and 4k+1 go to the positions and floats 4k+2 and
            // 4k+3 go to the texture coordinates.
            positionArray[12 * i] = batch.get(i)[0];
            positionArray[1 + 12 * i] = batch.get(i)[1];
            texCoordArray[12 * i] = batch.get(i)[2];
            texCoordArray[1 + 12 * i] = batch.get(i)[3];

            positionArray[2 + 12 * i] = batch.get(i)[4];
            positionArray[3 + 12 * i] = batch.get(i)[5];
            texCoordArray[2 + 12 * i] = batch.get(i)[6];
            texCoordArray[3 + 12 * i] = batch.get(i)[7];

            positionArray[4 + 12 * i] = batch.get(i)[8];
            positionArray[5 + 12 * i] = batch.get(i)[9];
            texCoordArray[4 + 12 * i] = batch.get(i)[10];
            texCoordArray[5 + 12 * i] = batch.get(i)[11];

            positionArray[6 + 12 * i] = batch.get(i)[12];
            positionArray[7 + 12 * i] = batch.get(i)[13];
            texCoordArray[6 + 12 * i] = batch.get(i)[14];
            texCoordArray[7 + 12 * i] = batch.get(i)[15];

            positionArray[8 + 12 * i] = batch.get(i)[16];
            positionArray[9 + 12 * i] = batch.get(i)[17];
            texCoordArray[8 + 12 * i] = batch.get(i)[18];
            texCoordArray[9 + 12 * i] = batch.get(i)[19];

            positionArray[10 + 12 * i] = batch.get(i)[20];
            positionArray[11 + 12 * i] = batch.get(i)[21];
            texCoordArray[10 + 12 * i] = batch.get(i)[22];
            texCoordArray[11 + 12 * i] = batch.get(i)[23];
        }

        vertexCount = 6 * batch.size();

        // Must come after the arrays are filled, because glVertexAttribPointer below takes the
        // buffers that uploadBuffers has just created.
        uploadBuffers();

        // Retrieve the attribute locations that we'll be using
        int position = glGetAttribLocation(program.handle, "vPosition");
        int texCoord = glGetAttribLocation(program.handle, "vTexCoords");

        // Enable and set vertex buffer
        glEnableVertexAttribArray(position);
        // A stride of 2*4 bytes means two tightly packed floats per vertex, which matches the
        // split arrays.
        glVertexAttribPointer(position, 2, GL_FLOAT, false, 2*4, positions);

        // Enable and set texture buffer
        glEnableVertexAttribArray(texCoord);
        glVertexAttribPointer(texCoord, 2, GL_FLOAT, false, 2*4, texCoords);

        // Draw the sprite to screen
        glDrawArrays(GL_TRIANGLES, 0, vertexCount);

        // And finally disable the vertex attributes
        glDisableVertexAttribArray(position);
        glDisableVertexAttribArray(texCoord);
    }

    /**
     * Draws one quad from a single 24-float array in the make* layout, with the same setup as
     * drawBatch; setVertices fixes vertexCount at 6.
     */
    public void draw(ShaderProgram program, float[] coords, int textureID) {
        // Bind our shader program and the sprite texture
        glUseProgram(program.handle);
        glActiveTexture( GL_TEXTURE0 );
        glBindTexture( GL_TEXTURE_2D, textureID);

        setVertices(coords);
        uploadBuffers();

        // Retrieve the attribute locations that we'll be using
        int position = glGetAttribLocation(program.handle, "vPosition");
        int texCoord = glGetAttribLocation(program.handle, "vTexCoords");

        // Enable and set vertex buffer
        glEnableVertexAttribArray(position);
        glVertexAttribPointer(position, 2, GL_FLOAT, false, 2*4, positions);

        // Enable and set texture buffer
        glEnableVertexAttribArray(texCoord);
        glVertexAttribPointer(texCoord, 2, GL_FLOAT, false, 2*4, texCoords);

        // Draw the sprite to screen
        glDrawArrays(GL_TRIANGLES, 0, vertexCount);

        // And finally disable the vertex attributes
        glDisableVertexAttribArray(position);
        glDisableVertexAttribArray(texCoord);
    }

    /**
     * Draws a quad in a single colour and binds only vPosition; the texture coordinates in coords
     * are copied but never bound. A null coords draws nothing and skips glUseProgram as well.
     */
    public void drawColored(ShaderProgram program, float[] coords, float[] color) {
        if (coords != null) {
            // Bind our shader program and set the fill color
            glUseProgram(program.handle);
            program.setColor(color);

            setVertices(coords);
            uploadBuffers();

            // Retrieve the attribute locations that we'll be using
            int position = glGetAttribLocation(program.handle, "vPosition");

            // Enable and set vertex buffer
            glEnableVertexAttribArray(position);
            glVertexAttribPointer(position, 2, GL_FLOAT, false, 2*4, positions);

            // Draw the sprite to screen
            glDrawArrays(GL_TRIANGLES, 0, vertexCount);

            // And finally disable the vertex attributes
            glDisableVertexAttribArray(position);
        }
    }

    /**
     * Works like draw but also sends the uMinMax uniform. glUniform2fv applies to the program in
     * use, so it has to come after glUseProgram.
     */
    public void drawWithMinMax(ShaderProgram program, float[] coords, int textureID) {
        // Bind our shader program and the sprite texture
        glUseProgram(program.handle);
        glActiveTexture( GL_TEXTURE0 );
        glBindTexture( GL_TEXTURE_2D, textureID);

        setVertices(coords);

        uploadBuffers();

        // texCoordArray[7] is the v of the fourth vertex and texCoordArray[3] is the v of the
        // second. For quads from makeQuad, makeRotatedQuad or makeQuadAt, this gives {textureYMax,
        // textureYMin}; with texCoords {0, 1, 0.25, 0.5} it sends {0.5, 0.25}.
        float minMax[] = {texCoordArray[7], texCoordArray[3]};

        int u = glGetUniformLocation(program.handle, "uMinMax");

        // send the data
        glUniform2fv(u, 1, minMax, 0);

        // Retrieve the attribute locations that we'll be using
        int position = glGetAttribLocation(program.handle, "vPosition");
        int texCoord = glGetAttribLocation(program.handle, "vTexCoords");

        // Enable and set vertex buffer
        glEnableVertexAttribArray(position);
        glVertexAttribPointer(position, 2, GL_FLOAT, false, 2*4, positions);

        // Enable and set texture buffer
        glEnableVertexAttribArray(texCoord);
        glVertexAttribPointer(texCoord, 2, GL_FLOAT, false, 2*4, texCoords);

        // Draw the sprite to screen
        glDrawArrays(GL_TRIANGLES, 0, vertexCount);

        // And finally disable the vertex attributes
        glDisableVertexAttribArray(position);
        glDisableVertexAttribArray(texCoord);
    }

    /**
     * Builds an axis-aligned quad centred on (x, y), where texCoords is {xMin, xMax, yMin, yMax}.
     * The lower edge (y - halfHeight) takes textureYMax and the upper edge takes textureYMin, so v
     * runs opposite to y. Example: centre (0, 0), halfWidth 0.5, halfHeight 0.25 and {0, 1, 0, 1}
     * give a first vertex of (-0.5, -0.25, 0, 1) and a last of (0.5, 0.25, 1, 0).
     */
    public static float[] makeQuad(float x, float y, float halfWidth, float halfHeight, float[] texCoords) {
        float textureXMin = texCoords[0];
        float textureXMax = texCoords[1];
        float textureYMin = texCoords[2];
        float textureYMax = texCoords[3];

        float[] coordArray = new float[24];
        //triangle 1
        coordArray[0] = x - halfWidth;
        coordArray[1] = y - halfHeight;
        coordArray[2] = textureXMin;
        coordArray[3] = textureYMax;

        coordArray[4] = x - halfWidth;
        coordArray[5] = y + halfHeight;
        coordArray[6] = textureXMin;
        coordArray[7] = textureYMin;

        // The second triangle starts by repeating this lower-right corner and the upper-left
        // corner at index 4, so both triangles share that diagonal.
        coordArray[8] = x + halfWidth;
        coordArray[9] = y - halfHeight;
        coordArray[10] = textureXMax;
        coordArray[11] = textureYMax;

        //triangle 2
        coordArray[12] = x + halfWidth;
        coordArray[13] = y - halfHeight;
        coordArray[14] = textureXMax;
        coordArray[15] = textureYMax;

        coordArray[16] = x - halfWidth;
        coordArray[17] = y + halfHeight;
        coordArray[18] = textureXMin;
        coordArray[19] = textureYMin;

        coordArray[20] = x + halfWidth;
        coordArray[21] = y + halfHeight;
        coordArray[22] = textureXMax;
        coordArray[23] = textureYMin;
        return coordArray;
    }

    /**
     * Like makeQuad, except that each corner offset (plus or minus halfWidth, plus or minus
     * halfHeight) is rotated by the negated angle, in degrees, before the centre is added. A
     * positive angle therefore turns the quad clockwise when y points up. Example: with angle 90,
     * halfWidth 1 and halfHeight 0.5, the (+1, +0.5) corner moves to about (0.5, -1).
     */
    public static float[] makeRotatedQuad(float x, float y, float halfWidth, float halfHeight, double angle, float[] texCoords) {
        angle *= -1;
        float textureXMin = texCoords[0];
        float textureXMax = texCoords[1];
        float textureYMin = texCoords[2];
        float textureYMax = texCoords[3];

        float topLeftX = -halfWidth * (float) Math.cos(Math.toRadians(angle)) - -halfHeight * (float) Math.sin(Math.toRadians(angle));
        float topLeftY = -halfWidth * (float) Math.sin(Math.toRadians(angle)) + -halfHeight * (float) Math.cos(Math.toRadians(angle));

        float leftBottomX = -halfWidth * (float) Math.cos(Math.toRadians(angle)) - halfHeight * (float) Math.sin(Math.toRadians(angle));
        float leftBottomY = -halfWidth * (float) Math.sin(Math.toRadians(angle)) + halfHeight * (float) Math.cos(Math.toRadians(angle));

        float rightTopX = halfWidth * (float) Math.cos(Math.toRadians(angle)) - -halfHeight * (float) Math.sin(Math.toRadians(angle));
        float rightTopY = halfWidth * (float) Math.sin(Math.toRadians(angle)) + -halfHeight * (float) Math.cos(Math.toRadians(angle));

        float rightBottomX = halfWidth * (float) Math.cos(Math.toRadians(angle)) - halfHeight * (float) Math.sin(Math.toRadians(angle));
        float rightBottomY = halfWidth * (float) Math.sin(Math.toRadians(angle)) + halfHeight * (float) Math.cos(Math.toRadians(angle));

        float coordArray[] = new float[24];
        //triangle 1
        coordArray[0] = x + topLeftX;
        coordArray[1] = y + topLeftY;
        coordArray[2] = textureXMin;
        coordArray[3] = textureYMax;

        coordArray[4] = x + leftBottomX;
        coordArray[5] = y + leftBottomY;
        coordArray[6] = textureXMin;
        coordArray[7] = textureYMin;

        // The vertex order and texture corners match makeQuad, so an angle of 0 produces the same
        // 24 values as makeQuad.
        coordArray[8] = x + rightTopX;
        coordArray[9] = y + rightTopY;
        coordArray[10] = textureXMax;
        coordArray[11] = textureYMax;

        //triangle 2
        coordArray[12] = x + rightTopX;
        coordArray[13] = y + rightTopY;
        coordArray[14] = textureXMax;
        coordArray[15] = textureYMax;

        coordArray[16] = x + leftBottomX;
        coordArray[17] = y + leftBottomY;
        coordArray[18] = textureXMin;
        coordArray[19] = textureYMin;

        coordArray[20] = x + rightBottomX;
        coordArray[21] = y + rightBottomY;
        coordArray[22] = textureXMax;
        coordArray[23] = textureYMin;
        return coordArray;
    }

    /**
     * Anchors the quad at its upper-left corner (x, y) and extends it right by width and down by
     * height. Example: x = -1, y = 1, width 0.5 and height 0.5 span x from -1 to -0.5 and y from
     * 0.5 to 1.
     */
    public static float[] makeQuadAt(float x, float y, float width, float height, float[] texCoords) {
        float textureXMin = texCoords[0];
        float textureXMax = texCoords[1];
        float textureYMin = texCoords[2];
        float textureYMax = texCoords[3];

        float[] coordArray = new float[24];
        //triangle 1
        coordArray[0] = x;
        coordArray[1] = y - height;
        coordArray[2] = textureXMin;
        coordArray[3] = textureYMax;

        coordArray[4] = x;
        coordArray[5] = y;
        coordArray[6] = textureXMin;
        coordArray[7] = textureYMin;

        coordArray[8] = x + width;
        coordArray[9] = y - height;
        coordArray[10] = textureXMax;
        coordArray[11] = textureYMax;

        //triangle 2
        coordArray[12] = x + width;
        coordArray[13] = y - height;
        coordArray[14] = textureXMax;
        coordArray[15] = textureYMax;

        coordArray[16] = x;
        coordArray[17] = y;
        coordArray[18] = textureXMin;
        coordArray[19] = textureYMin;

        coordArray[20] = x + width;
        coordArray[21] = y;
        coordArray[22] = textureXMax;
        coordArray[23] = textureYMin;
        return coordArray;
    }

    /**
     * Rewrites only the position slots of an existing 24-float array and returns that same array,
     * leaving its texture coordinates (indices 2, 3, 6, 7 and so on) as they were. The positions
     * match makeQuad for the same centre and half sizes.
     */
    public static float[] fillQuad(float[] coordArray, float x, float y, float halfWidth, float halfHeight) {
        //triangle 1
        coordArray[0] = x - halfWidth;
        coordArray[1] = y - halfHeight;

        coordArray[4] = x - halfWidth;
        coordArray[5] = y + halfHeight;

        coordArray[8] = x + halfWidth;
        coordArray[9] = y - halfHeight;

        //triangle 2
        coordArray[12] = x + halfWidth;
        coordArray[13] = y - halfHeight;

        coordArray[16] = x - halfWidth;
        coordArray[17] = y + halfHeight;

        coordArray[20] = x + halfWidth;
        coordArray[21] = y + halfHeight;

        return coordArray;
    }

    /**
     * Allocates new direct buffers at 4 bytes per float on every call and copies the current
     * arrays into them. Rewinding to position 0 matters: put leaves the position at the end, and
     * GL starts reading at the buffer's position.
     */
    public final void uploadBuffers() {
        // The vertex buffer
        ByteBuffer positionBuffer = ByteBuffer.allocateDirect(positionArray.length * 4);
        positionBuffer.order(ByteOrder.nativeOrder());
        positions = positionBuffer.asFloatBuffer();
        positions.put(positionArray);
        ((Buffer) positions).position(0);

        // The texture coord buffer
        ByteBuffer textureBuffer = ByteBuffer.allocateDirect( texCoordArray.length * 4);
        textureBuffer.order(ByteOrder.nativeOrder());
        texCoords = textureBuffer.asFloatBuffer();
        texCoords.put(texCoordArray);
        ((Buffer) texCoords).position(0);
    }

    /**
     * Splits one quad's 24 interleaved floats into 12 position floats and 12 texture floats. Only
     * the first 24 elements of vertices are read, and a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setVertices(float[] vertices) {
        positionArray = new float[12];
        texCoordArray = new float[12];

        positionArray[0] = vertices[0];
        positionArray[1] = vertices[1];
        texCoordArray[0] = vertices[2];
        texCoordArray[1] = vertices[3];

        positionArray[2] = vertices[4];
        positionArray[3] = vertices[5];
        texCoordArray[2] = vertices[6];
        texCoordArray[3] = vertices[7];

        positionArray[4] = vertices[8];
        positionArray[5] = vertices[9];
        texCoordArray[4] = vertices[10];
        texCoordArray[5] = vertices[11];

        positionArray[6] = vertices[12];
        positionArray[7] = vertices[13];
        texCoordArray[6] = vertices[14];
        texCoordArray[7] = vertices[15];

        positionArray[8] = vertices[16];
        positionArray[9] = vertices[17];
        texCoordArray[8] = vertices[18];
        texCoordArray[9] = vertices[19];

        positionArray[10] = vertices[20];
        positionArray[11] = vertices[21];
        texCoordArray[10] = vertices[22];
        texCoordArray[11] = vertices[23];

        // One quad is two triangles of three vertices each.
        vertexCount = 6;
    }
}
