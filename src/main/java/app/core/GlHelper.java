/*
 * Wraps GLES20 calls so that each is followed by a glGetError check, turning any GL error, failed
 * shader compile or missing attribute or uniform into a RuntimeException. The calls need a current
 * GL context on the calling thread.
 */
package app.core;

import android.opengl.GLES20;

public class GlHelper {
    /**
     * A one-int buffer for glGetShaderiv, shared by every instance.
     */
    public static final int[] scratch = new int[1];

    /**
     * On a failed compile the shader is deleted before its info log is thrown, so the caller must
     * not use the handle again.
     */
    public void compileShader(int shader) {
        GLES20.glCompileShader(shader);
        this.checkError();
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, scratch, 0);
        this.checkError();
        if (scratch[0] == GLES20.GL_FALSE) {
            String log = GLES20.glGetShaderInfoLog(shader);
            this.checkError();
            GLES20.glDeleteShader(shader);
            this.checkError();
            throw new RuntimeException(log);
        }
    }

    /**
     * Reads one pending error and reports its code in hex.
     */
    public void checkError() {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) throw new RuntimeException("GL ERROR code = 0x" + Integer.toHexString(error));
    }

    /**
     * GL returns -1 for a name that is absent or inactive in the linked program; that result is
     * thrown rather than returned.
     */
    public int getAttribLocation(int program, String name) {
        int location = GLES20.glGetAttribLocation(program, name);
        this.checkError();
        if (location != -1) return location;
        throw new RuntimeException("result == -1, name = " + name);
    }

    public int getUniformLocation(int program, String name) {
        int location = GLES20.glGetUniformLocation(program, name);
        this.checkError();
        if (location != -1) return location;
        throw new RuntimeException("result == -1, name = " + name);
    }

    /**
     * Puts back the state the sprite batch relies on after a viewport change: no depth test,
     * premultiplied-alpha blending.
     */
    public void resetState() {
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        this.checkError();
        GLES20.glEnable(GLES20.GL_BLEND);
        this.checkError();
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        this.checkError();
    }
}
