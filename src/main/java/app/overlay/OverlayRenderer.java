package app.overlay;

import app.geometry.Vector2;
import app.graphics.Sprite;
import app.scene.Layer;
import app.scene.LayerConfig;

public class OverlayRenderer extends Layer {

  public OverlayRenderer(LayerConfig config, Sprite allocator) {
    super(config, allocator.slice(1, 2, 2));
  }

  /**
   * Redraws on every update call, whatever the time step.
   */
  @Override
  public void update(Vector2 dt) {
    redraw();
  }
}
