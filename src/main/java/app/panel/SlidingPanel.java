/*
 * Drives a panel that slides between hiddenPosition and shownPosition through four visibility
 * states. While SHOWING, animate moves center along velocity scaled by dt; while HIDING, it moves
 * against velocity. Once the subclass reports the panel fully shown or hidden, animate snaps
 * center to the end position. applyShape recomputes the shape through the subclass hooks and ends
 * any slide at once. Settled shapes go to holder, and hitTest checks holder.activeShape, so hits
 * follow the last submitted shape rather than the moving center.
 */
package app.panel;

import app.geometry.Rect;
import app.geometry.Vector2;
import app.texture.TextureRegion;
import app.ui.Widget;

public abstract class SlidingPanel extends Widget {

  public final ShapeHolder holder = new ShapeHolder();

  public VisibilityState state = VisibilityState.HIDED;
  /** Сдвиг центра за единицу шага анимации */
  public final Vector2 velocity = new Vector2();
  /** Позиция при полностью показаном состоянии */
  public final Vector2 shownPosition = new Vector2();
  /** Позиция при полностью спрятаном состоянии */
  public final Vector2 hiddenPosition = new Vector2();

  public enum VisibilityState { HIDED, SHOWING, SHOWED, HIDING }

  public abstract void prepareShape(Rect dstOut);

  /** @return true, если показан целиком */
  public abstract boolean isFullyShown();
  /** @return true, если спрятан целиком */
  public abstract boolean isFullyHidden();
  public abstract void onStateChanged();
  
  public SlidingPanel(TextureRegion background, float velocityX, float velocityY) {
    super(background);
    velocity.x = velocityX;
    velocity.y = velocityY;
  }
  
  public abstract void updateShape(Rect shapeDst);

  /** Обновляет состояние видимости */
  public void applyShape(Rect shape) {
    // Both subclass hooks work on the same rect, prepareShape first and then updateShape.
    prepareShape(shape);
    updateShape(shape);
    switch (state) {
      case HIDED: center.set(hiddenPosition); break;
      case SHOWED: center.set(shownPosition); break;
      case SHOWING: {
        state = VisibilityState.SHOWED;
        center.set(shownPosition);
      } break;
      case HIDING: {
        state = VisibilityState.HIDED;
        center.set(hiddenPosition);
      } break;
      default: throw new RuntimeException("state = " + state);
    }
    // The panel itself, as a Rect, is what the holder receives.
    holder.submit(this);
    onStateChanged();
  }
  
  public boolean hitTest(Vector2 pos) {
    return holder.activeShape.contains(pos);
  }
  
  public void animate(float dt) {
    switch (state) {
      case HIDED: return;
      case SHOWED: return;
      case SHOWING: {
        center.addScaled(velocity, dt);
        if (isFullyShown()) {
          state = VisibilityState.SHOWED;
          center.set(shownPosition);
          // The shape is submitted only once the slide settles, not on each step.
          holder.submit(this);
        }
      } break;
      case HIDING: {
        center.addScaled(velocity, -dt);
        if (isFullyHidden()) {
          state = VisibilityState.HIDED;
          center.set(hiddenPosition);
          holder.submit(this);
        }
      } break;
      default: throw new RuntimeException("state = " + state);
    }
    // This is reached on every SHOWING or HIDING step, not only when the state settles.
    onStateChanged();
  }

}
