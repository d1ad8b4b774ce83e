package app.render2;

import android.opengl.GLES20;

import app.collections.FileEntryList;
import app.collections.IntKeyMap;
import app.core.SourceResolver;
import app.geometry.Dimension;
import app.geometry.Rect;
import app.geometry.Vector2;
import app.core.GlHelper;
import app.main.Platform;
import app.math.Matrix4;
import app.sprite.SpriteBatch;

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
  public final Rect sizeDefault = new Rect(); // 0.5620609
  public final Rect sizeWide = new Rect(); // 0.75
  public final Rect sizeTall = new Rect(); // 1.7791667
  public final Rect sizeSquare = new Rect(); // 1.3333334

  public final Matrix4 projectionMatrix = new Matrix4(4);
  public final Matrix4 viewMatrix = new Matrix4(4);
  public final Vector2 tempVector = new Vector2();
  public final Dimension sizeMode;
  public final float scale;
  public final Anchor anchor;
  public final T host;
  public final Platform engine;
  public final SourceResolver files;
  public final GlHelper glState;
  public final SpriteBatch shader;

  public Renderer(T host, Dimension sizeFactor, float size, Anchor anchor) {
    this.sizeMode = sizeFactor;
    this.scale = size;
    this.anchor = anchor;
    this.host = host;
    this.engine = host.platform;
    this.files = engine.files;
    this.glState = engine.gl;
    this.shader = host.shader;
    resize(host.width, host.height);
  }

  /**
   * h must be nonzero: the float division would give infinity or NaN, not an exception.
   */
  public final void resize(int w, int h) {
    GLES20.glViewport(0, 0, w, h);
    glState.resetState();
    float ar = w / (float) h;
    switch (sizeMode) {
      // Every frame gets the world width. With scale 9, sizeDefault is 4.5 by about 8.01
      // half-extents.
      case WIDTH: {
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
      case HEIGHT: {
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
    float[] values = projectionMatrix.values;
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

  /** nanoTime of the previous render, 0 before the first. */
  public long lastFrame;

  /**
   * Hands this frame's touches to the hooks, in world units through viewMatrix: downs and ups in
   * the order they came, then the latest move of each pointer; then onFrame with the seconds since
   * the previous frame. When a touch switched the screen, the new screen renders this frame.
   */
  @Override
  public void render() {
    final long now = System.nanoTime();
    final float delta = lastFrame == 0 ? 0 : (now - lastFrame) / 1e9f;
    lastFrame = now;
    final FileEntryList<TouchEvent> queue = (FileEntryList<TouchEvent>) host.touchQueue;
    for (int i = 0; i < queue.size; i++) {
      final TouchEvent e = queue.get(i);
      if (host.screen != this) break;
      if (e.action == TouchEvent.TouchAction.DOWN) onTouchDown(toWorld(e), e.pointer);
      else onTouchUp(toWorld(e), e.pointer);
    }
    queue.clear();
    final FileEntryList<IntKeyMap.Entry> tracks = host.tracks.entries;
    for (int i = 0; i < tracks.size; i++) {
      final GameApp.QueuedEvent q = (GameApp.QueuedEvent) tracks.get(i).value;
      if (q.event != null && host.screen == this) onTouchDragged(toWorld(q.event), q.event.pointer);
      q.event = null;
    }
    if (host.screen != this) {
      host.screen.render();
      return;
    }
    onFrame(delta);
  }

  /** The touch's surface pixel (y up) in world units, in tempVector. */
  public Vector2 toWorld(TouchEvent e) {
    return toWorld(viewMatrix, e.x, e.y, tempVector);
  }

  /** The surface pixel (x, y), y up, in world units through the given view matrix, in out. */
  public static Vector2 toWorld(Matrix4 matrix, float x, float y, Vector2 out) {
    final float[] m = matrix.values;
    out.x = m[0] * x + m[4] * y + m[12];
    out.y = m[1] * x + m[5] * y + m[13];
    return out;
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
  }

  /** Each frame, after the touches: delta is the time since the previous frame in seconds. */
  public void onFrame(float delta) {
  }

  /** After setScreen has resized this screen to the surface. */
  public void onResize() {
  }

  public void onTransitionEnd() {
  }

  public void onTouchDown(Vector2 position, int pointer) {
  }

  public void onTouchUp(Vector2 position, int pointer) {
  }

  public void onTouchDragged(Vector2 position, int pointer) {
  }
}
