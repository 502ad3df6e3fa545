/*
 * Compiles a vertex shader and a fragment shader from source, links them into one GL program, and
 * sets its uniforms by name. A failed compile or link is only written to the log; the constructor
 * still returns with handle set. Every setter makes this program current and looks up the
 * uniform's location again on each call, so after any setter this program stays bound for later
 * draws. All of these are GL calls and need the thread that holds the GL context.
 */
package app.rating.render;

import static android.opengl.GLES20.*;

import android.util.Log;

/**
 * A linked program. Each setter binds the program first, because uniforms are written to the
 * program in use and some callers set them with another program bound.
 */
public class ShaderProgram {
    public int handle;

    public ShaderProgram(String vertexSource, String fragmentSource) {
        handle = glCreateProgram();
        glAttachShader(handle, compile(GL_VERTEX_SHADER, vertexSource));
        glAttachShader(handle, compile(GL_FRAGMENT_SHADER, fragmentSource));
        glLinkProgram(handle);
        int[] status = new int[1];
        glGetProgramiv(handle, GL_LINK_STATUS, status, 0);
        if (status[0] == 0) Log.e("ShaderProgram", "link failed: " + glGetProgramInfoLog(handle));
    }

    private static int compile(int type, String source) {
        int shader = glCreateShader(type);
        glShaderSource(shader, source);
        glCompileShader(shader);
        int[] status = new int[1];
        glGetShaderiv(shader, GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) Log.e("ShaderProgram", "compile failed: " + glGetShaderInfoLog(shader));
        return shader;
    }

    public void setMatrix(float[] matrix) {
        glUseProgram(handle);
        // If the linked program has no uniform of that name, the lookup returns -1 and GL ignores
        // the write, so such a setter call does nothing.
        glUniformMatrix4fv(glGetUniformLocation(handle, "uVPMatrix"), 1, false, matrix, 0);
    }

    public void setColor(float[] color) {
        glUseProgram(handle);
        glUniform4fv(glGetUniformLocation(handle, "uColor"), 1, color, 0);
    }

    public void setColors(float[] color1, float[] color2) {
        glUseProgram(handle);
        glUniform4fv(glGetUniformLocation(handle, "uColor1"), 1, color1, 0);
        glUniform4fv(glGetUniformLocation(handle, "uColor2"), 1, color2, 0);
    }

    public void setScale(float scale) {
        glUseProgram(handle);
        glUniform1f(glGetUniformLocation(handle, "uScale"), scale);
    }
}
