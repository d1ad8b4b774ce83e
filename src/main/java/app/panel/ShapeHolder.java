/*
 * Hands a shape from any thread to GameApp.postToMain. submit stores it in pendingShape under
 * lock, then posts applyRunnable, which copies pendingShape into activeShape under the same lock.
 */
package app.panel;

import app.geometry.Rect;
import app.render2.GameApp;

/** Хранение изменения формы панели */
public class ShapeHolder {
  public final Object lock = new Object();
  public final Rect pendingShape = new Rect();
  public final Runnable applyRunnable = new Runnable() {
    @Override
    public void run() {
      synchronized (lock) {
        activeShape.set(pendingShape);
      }
    }
  };
  /** текущая форма */
  public final Rect activeShape = new Rect();

  public void submit(Rect shape) {
    synchronized (lock) {
      pendingShape.set(shape);
    }
    GameApp.postToMain(applyRunnable);
  }
}
