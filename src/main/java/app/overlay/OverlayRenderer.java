package app.overlay;

import app.texture.TextureRegion;
import app.ui.Button;
import app.ui.PanelListener;

/**
 * Button whose state (play/pause, repeat on/off) is set from outside; a click changes nothing on
 * the button itself, the listener acts and the owner sets {@code state} again.
 */
public class OverlayRenderer extends Button {

  public OverlayRenderer(PanelListener listener, TextureRegion sheet) {
    super(listener, sheet.slice(1, 2, 2));
  }

  /**
   * Redraws on every update call, whatever the time step.
   */
  @Override
  public void update(float dt) {
    redraw();
  }
}
