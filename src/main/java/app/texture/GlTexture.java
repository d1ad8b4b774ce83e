/*
 * Loads an image file into an OpenGL ES 2.0 2D texture and keeps its sampling settings. load()
 * creates the texture name, decodes the file through VirtualFile into a Bitmap and uploads it. It
 * then applies filters and wrap modes, builds mipmaps when asked and unbinds the texture, which
 * moves loadState from 1 to 2. setFilter only records new filters and sets filtersDirty.
 * applyFilters writes them to GL and acts on whatever texture is bound to GL_TEXTURE_2D, so this
 * texture must be bound first, as it is inside load.
 */
package app.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import app.core.GlHelper;
import app.storage.VirtualFile;

public class GlTexture {

    public enum TextureFilter {
        NEAREST,
        LINEAR,
        NEAREST_MIPMAP_NEAREST,
        LINEAR_MIPMAP_NEAREST,
        NEAREST_MIPMAP_LINEAR,
        LINEAR_MIPMAP_LINEAR;

        TextureFilter() {}

        /**
         * True for the four minification modes that sample mipmap levels. Only these are accepted
         * for minFilter when useMipmaps is set, and none is accepted for magFilter.
         */
        public boolean isMipmap() {
            switch (this) {
                case NEAREST_MIPMAP_NEAREST:
                case LINEAR_MIPMAP_NEAREST:
                case NEAREST_MIPMAP_LINEAR:
                case LINEAR_MIPMAP_LINEAR: {
                    return true;
                }

                default: {
                    return false;
                }
            }
        }

        public int getGlConstant() {
            switch (this) {
                case NEAREST: {
                    return GLES20.GL_NEAREST;
                }

                case LINEAR: {
                    return GLES20.GL_LINEAR;
                }

                case NEAREST_MIPMAP_NEAREST: {
                    return GLES20.GL_NEAREST_MIPMAP_NEAREST;
                }

                case LINEAR_MIPMAP_NEAREST: {
                    return GLES20.GL_LINEAR_MIPMAP_NEAREST;
                }

                case NEAREST_MIPMAP_LINEAR: {
                    return GLES20.GL_NEAREST_MIPMAP_LINEAR;
                }

                case LINEAR_MIPMAP_LINEAR: {
                    return GLES20.GL_LINEAR_MIPMAP_LINEAR;
                }

                default: {
                    throw new RuntimeException("TextureFilter: unknown filter value: " + this.toString());
                }
            }
        }
    }

    public final GlHelper gl;
    public final VirtualFile fileHandle;
    /**
     * Stays 1 until load reaches its last line, then becomes 2; a load that throws leaves it at 1.
     */
    public int loadState = 1;
    /**
     * GL texture name from glGenTextures, and -1 until load generates one.
     */
    public int handle = -1;
    public int width = 0;
    public int height = 0;
    /**
     * setFilter sets this when a filter changes, and applyFilters clears it.
     */
    public boolean filtersDirty = true;
    public boolean useMipmaps = true;
    public TextureFilter minFilter = TextureFilter.LINEAR_MIPMAP_NEAREST;
    public TextureFilter magFilter = TextureFilter.LINEAR;
    /**
     * Stored as codes; TextureWrap.getGlValue converts them when they are applied.
     */
    public int wrapS = 2;
    public int wrapT = 2;

    /**
     * Reused output array, because glGenTextures writes the new name into index 0.
     */
    public final int[] textureIdHolder = new int[1];

    public GlTexture(final GlHelper gl, final VirtualFile fileHandle) {
        this.gl = gl;
        this.fileHandle = fileHandle;
    }

    public final void applyFilters() {
        // Rejects any mismatch between useMipmaps and the filter kind before any GL call. For
        // example, useMipmaps true with LINEAR throws.
        if ((useMipmaps && !minFilter.isMipmap()) || (!useMipmaps && minFilter.isMipmap())) {
            throw new RuntimeException("Некорректное значение для minFilter "+minFilter);
        }
        if(magFilter.isMipmap()) {
            throw new RuntimeException("Некорректное значение для magFilter "+magFilter);
        }

        final GlHelper androidGl = gl;

        // These calls change the texture bound to GL_TEXTURE_2D, which is not necessarily this
        // one.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter.getGlConstant());
        androidGl.checkError();
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, magFilter.getGlConstant());
        androidGl.checkError();
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, TextureWrap.getGlValue(wrapS));
        androidGl.checkError();
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, TextureWrap.getGlValue(wrapT));
        androidGl.checkError();

        filtersDirty = false;
    }

    public void load() {
        handle = -1;
        width = 0;
        height = 0;
        loadState = 1;

        final GlHelper androidGl = gl;

        GLES20.glGenTextures(1, textureIdHolder,0);
        androidGl.checkError();
        handle = textureIdHolder[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle);
        androidGl.checkError();
        // An alignment of 1 lets rows whose byte length is not a multiple of 4 upload without
        // padding.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        androidGl.checkError();

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With scaling off, the bitmap keeps the file's own pixel size rather than being resized
        // for screen density.
        options.inScaled = false;
        final Bitmap bitmap;
        try (InputStream stream = fileHandle.openInput()) {
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Ошибка загрузки текстуры " + fileHandle.getName(), e);
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // GL keeps its own copy of the uploaded level 0, so the bitmap can be recycled right
        // after.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        androidGl.checkError();

        bitmap.recycle();

        // Filters are applied while the new texture is still bound.
        applyFilters();

        if(useMipmaps) {
            // This runs only when useMipmaps is set, and applyFilters has already matched that
            // flag against minFilter.
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            androidGl.checkError();
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        androidGl.checkError();

        loadState = 2;
    }

    public void setFilter(final TextureFilter minFilter, final TextureFilter magFilter) {
        // An unchanged filter leaves filtersDirty as it was.
        if(this.minFilter != minFilter) {
            filtersDirty = true;
            this.minFilter = minFilter;
        }

        if(this.magFilter != magFilter) {
            filtersDirty = true;
            this.magFilter = magFilter;
        }
    }

    @Override
    public String toString() {
        return "Texture: " + fileHandle.getPath();
    }
}
