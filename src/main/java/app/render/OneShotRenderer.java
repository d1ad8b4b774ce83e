package app.render;

import app.geometry.Vector2;
import app.graphics.Sprite;
import app.scene.Layer;
import app.scene.LayerConfig;

public class OneShotRenderer extends Layer {
  public boolean started;

  public OneShotRenderer(LayerConfig config, Sprite allocator) {
    super(config, allocator.slice(1, 2, 2));
  }

  @Override
  public void update(Vector2 dt) {
    // Only the first update sets state 1 and redraws; every later update does nothing.
    if (!started) {
      started = true;
      state = 1;
      redraw();
    }
  }
}
