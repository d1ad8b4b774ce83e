package app.render;

import app.texture.TextureRegion;
import app.ui.Button;
import app.ui.PanelListener;

/**
 * Record / play button: a click starts it, and it stays started, blinking between states 1 and 0
 * twice a second, until its owner clears {@code started} (stop, or the end of the take).
 */
public class OneShotRenderer extends Button {
  public boolean started;
  /** Seconds since it started. */
  public float elapsed;

  public OneShotRenderer(PanelListener listener, TextureRegion sheet) {
    super(listener, sheet.slice(1, 2, 2));
  }

  @Override
  protected void onClick() {
    started = true;
    elapsed = 0;
  }

  @Override
  public void update(float dt) {
    if (started) {
      elapsed += dt;
      state = (int) (elapsed * 2) % 2 == 0 ? 1 : 0;
    } else {
      state = 0;
    }
    redraw();
  }

  @Override
  public void reset() {
    started = false;
    elapsed = 0;
    super.reset();
  }
}
