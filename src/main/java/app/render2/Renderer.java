package app.render2;

import android.opengl.GLES20;

import app.core.GlContext;
import app.core.SourceResolver;
import app.frames.Frame16x9;
import app.frames.Frame3x4;
import app.frames.Frame4x3;
import app.frames.Frame9x16;
import app.geometry.Dimension;
import app.geometry.Rect;
import app.geometry.Vector2;
import app.core.GlHelper;
import app.main.Engine;
import app.sprite.SpriteBatch;
import app.util.Matrix;

/**
 * Maps a world of fixed width or fixed height onto the GL surface and keeps the frame sizes in
 * step with it.
 */
public class Renderer<T extends GameApp> implements Screen {

  public enum Anchor {
    CENTER,
    LEFT_BOTTOM,
  }

  public final Rect viewport = new Rect(); // пространство для рисования
  /**
   * Each trailing number is width divided by height for its frame. resize repeats the same
   * literals, so both must change together.
   */
  public final Frame9x16 sizeDefault = new Frame9x16(); // 0.5620609
  public final Frame3x4 sizeWide = new Frame3x4(); // 0.75
  public final Frame16x9 sizeTall = new Frame16x9(); // 1.7791667
  public final Frame4x3 sizeSquare = new Frame4x3(); // 1.3333334

  public final Matrix projectionMatrix = new Matrix(4);
  public final Matrix viewMatrix = new Matrix(4);
  public final Vector2 tempVector = new Vector2();
  public final Dimension sizeMode;
  public final float scale;
  public final Anchor anchor;
  public final T host;
  public final Engine engine;
  public final SourceResolver spriteBatch;
  public final GlHelper glState;
  public final SpriteBatch shader;

  public Renderer(T host, Dimension sizeFactor, float size, Anchor anchor) {
    this.sizeMode = sizeFactor;
    this.scale = size;
    this.anchor = anchor;
    this.host = host;
    this.engine = host.platform;
    this.spriteBatch = (SourceResolver) engine.resolver;
    this.glState = (GlContext) engine.gl;
    this.shader = host.shader;
    resize(host.width, host.height);
  }

  /**
   * h must be nonzero: the float division would give infinity or NaN, not an exception.
   */
  public final void resize(int w, int h) {
    GlContext context = (GlContext) glState;
    GLES20.glViewport(0, 0, w, h);
    context.resetState();
    float ar = w / (float) h;
    switch (sizeMode) {
      // Every frame gets the world width. With scale 9, sizeDefault is 4.5 by about 8.01
      // half-extents.
      case FIXED_WIDTH: {
        viewport.setSizeFromWidth(scale, ar);
        sizeDefault.halfWidth = scale * 0.5f;
        sizeDefault.halfHeight = sizeDefault.halfWidth / 0.5620609f;
        sizeWide.halfWidth = scale * 0.5f;
        sizeWide.halfHeight = sizeWide.halfWidth / 0.75f;
        sizeTall.halfWidth = scale * 0.5f;
        sizeTall.halfHeight = sizeTall.halfWidth / 1.7791667f;
        sizeSquare.halfWidth = scale * 0.5f;
        sizeSquare.halfHeight = sizeSquare.halfWidth  / 1.3333334f;
      } break;
      // Every frame gets the world height. With scale 16, sizeDefault is about 4.50 by 8
      // half-extents.
      case FIXED_HEIGHT: {
        viewport.setSizeFromHeight(scale, ar);
        sizeDefault.halfHeight = scale * 0.5f;
        sizeDefault.halfWidth = sizeDefault.halfHeight * 0.5620609f;
        sizeWide.halfHeight = scale * 0.5f;
        sizeWide.halfWidth = sizeWide.halfHeight * 0.75f;
        sizeTall.halfHeight = scale * 0.5f;
        sizeTall.halfWidth = sizeTall.halfHeight * 1.7791667f;
        sizeSquare.halfHeight = scale * 0.5f;
        sizeSquare.halfWidth = sizeSquare.halfHeight  * 1.3333334f;
      } break;
      default: throw new RuntimeException("sizeFactor = " + sizeMode);
    }
    // LEFT_BOTTOM puts the world origin at the viewport's bottom-left corner. CENTER puts it in
    // the middle.
    switch (anchor) {
      case LEFT_BOTTOM: {
        viewport.center.x = viewport.halfWidth;
        viewport.center.y = viewport.halfHeight;
      } break;
      case CENTER: {
        viewport.center.x = 0;
        viewport.center.y = 0;
      } break;
      default: throw new RuntimeException("Unknown: " + anchor);
    }
    // Scaling by 2/size maps the viewport's width and height onto the 2-unit clip range.
    projectionMatrix.identity();
    projectionMatrix
      .scale(
          2.0f / viewport.getWidth(),
          2.0f / viewport.getHeight())
      .translate(viewport.center, -1);
    float[] values = (float[]) projectionMatrix.values;
    // shader.matrix must be at least as long as the matrix values.
    System.arraycopy(values, 0, shader.matrix, 0, values.length);
    // Goes the other way: the factors are world units per pixel, turning surface pixel positions
    // into world coordinates.
    viewMatrix.identity();
    viewMatrix
      .translate(viewport.center, 1).scale(
          viewport.getWidth() / w,
          viewport.getHeight() / h)
      .offset(-w * 0.5f, -h * 0.5f);
  }

  @Override
  public void render() {
  }

  @Override
  public void pause() {
  }

  @Override
  public void show() {
  }

  @Override
  public void hide() {
  }

  public void navigate(NavigationController.NavigationTarget target) {
    throw null;
  }

  public void setProgress(float progress) {
    throw null;
  }

  public void update() {
    throw null;
  }

  public void draw(Vector2 position, int x) {
    throw null;
  }

  public void drawSprite(Vector2 position, int sprite) {
  }

  public void drawOverlay(Vector2 position, int sprite) {
    throw null;
  }
}
