/*
 * Hit test in unit local space: a point hits when both coordinates are within 0.5.
 */
package app.playback;

import app.geometry.Vector2;
import app.hit.Hittable;

/** Rectangular hit area: the whole drum sprite. */
public class AlternatePlayback implements Hittable {
    @Override
    public boolean contains(Vector2 local) {
        return Math.abs(local.x) <= 0.5f && Math.abs(local.y) <= 0.5f;
    }
}
