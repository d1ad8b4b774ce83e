package app.sprite;

import android.opengl.GLES20;

import app.core.GlHelper;
import app.texture.GlTexture;
import app.texture.TextureRegion;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * count is measured in floats, not sprites: each sprite takes 8 position floats and 8 texture
 * floats, so 3 sprites give count 24.
 */
public class SpriteBatch {
  public final GlHelper renderer;
  public final FloatBuffer vertexBuffer;
  public final FloatBuffer texCoordBuffer;
  public final int[] handleHolder = new int[1];
  public final float[] matrix = new float[16];
  public GlTexture texture;
  public int handle, count, indexBuffer;
  public int positionLocation, texCoordLocation, matrixLocation, samplerLocation;

  public SpriteBatch(GlHelper renderer, int capacity) {
    // 16384 sprites have 4 corners each, 65536 in all, the number of values an unsigned short
    // index in flush can take.
    if (capacity > 16384) {
      throw new RuntimeException("capacity = " + capacity);
    }
    this.renderer = renderer;
    // 8 floats of 4 bytes per sprite
    this.vertexBuffer =
        ByteBuffer.allocateDirect(capacity * 8 * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    // Sized like vertexBuffer: capacity 1000 gives 1000 * 8 * 4 = 32000 bytes each. addSprite does
    // not check capacity; the buffer throws once it is full.
    this.texCoordBuffer =
        ByteBuffer.allocateDirect(capacity * 8 * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
  }

  /**
   * Adds a sprite to the batch. Its corners at (+-width, +-height) are scaled, then rotated by
   * {@code rotation} radians around (0, 0), then translated by (x, y). A change of texture flushes
   * the batch first.
   */
  public void addSprite(
      TextureRegion sprite, float x, float y, float width, float height, float scale, float rotation) {
    final GlTexture texture = sprite.texture;
    // Sprites already queued are drawn with the old texture before the switch. For the first
    // sprite count is 0, so flush returns at once.
    if (this.texture != texture) {
      flush();
      this.texture = texture;
    }

    // width and height are half sizes: the quad spans 2 * width by 2 * height before scaling.
    vertexBuffer.position(count); // move vertex buffer position back to the end of the last sprite added
    // set position coordinates center to (0, 0)
    vertexBuffer.put(-width);
    vertexBuffer.put(-height);
    vertexBuffer.put(width);
    vertexBuffer.put(-height);
    vertexBuffer.put(width);
    vertexBuffer.put(height);
    vertexBuffer.put(-width);
    vertexBuffer.put(height);
    // scale
    if (scale != 1) {
      // Absolute get and put leave the buffer position at count + 8.
      for (int i = 0; i < 8; ++i) {
        float vc = vertexBuffer.get(count + i);
        vertexBuffer.put(count + i, vc * scale);
      }
    }
    // Rotate
    if (rotation != 0) {
      // Rotation must come after scaling and before translation, so it turns around the sprite
      // centre. With rotation pi/2, corner (1, 1) becomes (-1, 1).
      final double angle = rotation;
      float cos = (float) Math.cos(angle);
      float sin = (float) Math.sin(angle);
      for (int i = 0; i < 8; i += 2) {
        float xc = vertexBuffer.get(count + i);
        float yc = vertexBuffer.get(count + i + 1);
        vertexBuffer.put(count + i, xc * cos - yc * sin);
        vertexBuffer.put(count + i + 1, yc * cos + xc * sin);
      }
    }
    // Translate
    for (int i = 0; i < 8; i += 2) {
      float xc = vertexBuffer.get(count + i);
      float yc = vertexBuffer.get(count + i + 1);
      vertexBuffer.put(count + i, xc + x);
      vertexBuffer.put(count + i + 1, yc + y);
    }
    // set texture coordinates
    final float[] texCoords = sprite.quad.vertices;
    // Four (u, v) pairs, in the same corner order as the vertices above.
    if (texCoords.length != 8) {
      throw new IllegalArgumentException();
    }
    texCoordBuffer.position(count); // move texture buffer position back to the end of the last sprite added
    texCoordBuffer.put(texCoords, 0, 8);
    count += 8;
  }

  /** Renders any sprites in the batch and resets the batch. */
  public void flush() {
    final int spriteCount = count / 8;
    if (spriteCount == 0) {
      return;
    }
    // At most 1000 sprites are drawn per flush, whatever capacity the batch was built with.
    if (spriteCount > 1000) {
      throw new RuntimeException("count = " + spriteCount + " capacity = 1000");
    }
    // set texture unit
    GLES20.glUniform1i(samplerLocation, 0);
    renderer.checkError();
    // bind the current texture
    GlTexture texture = this.texture;
    // A loadState of 1 is treated as unloaded and stops the draw.
    if (texture.loadState == 1) {
      throw new RuntimeException("Texture.loadState = UNLOADED");
    }
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.handle);
    texture.gl.checkError();
    if (texture.filtersDirty) {
      texture.applyFilters();
    }
    GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0); // set our model view matrix
    renderer.checkError();
    // addSprite leaves the position at the end of the data, and the pointer call reads from the
    // current position.
    vertexBuffer.position(0); // read this buffer from the start
    GLES20.glVertexAttribPointer(
        positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer); // load position values
    renderer.checkError();
    texCoordBuffer.position(0); // read this buffer from the start
    GLES20.glVertexAttribPointer(
        texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer); // load tex coord values
    renderer.checkError();
    GLES20.glEnableVertexAttribArray(positionLocation);
    renderer.checkError();
    GLES20.glEnableVertexAttribArray(texCoordLocation);
    renderer.checkError();
    // The draw reads spriteCount * 6 unsigned short indices from this buffer, two triangles per
    // sprite, so it must hold at least that many.
    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
    renderer.checkError();
    // the vertex index values are in the index buffer
    GLES20.glDrawElements(GLES20.GL_TRIANGLES, spriteCount * 6, GLES20.GL_UNSIGNED_SHORT, 0);
    renderer.checkError();
    // unbind the index buffer
    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    renderer.checkError();
    GLES20.glDisableVertexAttribArray(texCoordLocation);
    renderer.checkError();
    GLES20.glDisableVertexAttribArray(positionLocation);
    renderer.checkError();
    // The texture is kept, so a next sprite with the same texture does not flush.
    count = 0; // next batch begins with first buffer element
  }
}
