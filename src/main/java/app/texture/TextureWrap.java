/*
 * Maps the wrap codes 1, 2 and 3 to their GLES20 constants; any other code throws
 * IllegalArgumentException.
 */
package app.texture;

import android.opengl.GLES20;

/** Texture wrap modes as GlTexture stores them (1 mirrored repeat, 2 clamp to edge, 3 repeat). */
public final class TextureWrap {
    private TextureWrap() {}

    public static int getGlValue(int wrap) {
        switch (wrap) {
            case 1: return GLES20.GL_MIRRORED_REPEAT;
            case 2: return GLES20.GL_CLAMP_TO_EDGE;
            case 3: return GLES20.GL_REPEAT;
            default: throw new IllegalArgumentException("wrap = " + wrap);
        }
    }
}
