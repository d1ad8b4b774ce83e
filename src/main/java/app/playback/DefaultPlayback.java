/*
 * Hit test in unit local space: a point is inside when x² + y² ≤ 0.25, a circle of radius 0.5.
 */
package app.playback;

import app.geometry.Vector2;
import app.hit.Hittable;

/** Round hit area: the ellipse inscribed in the drum sprite. */
public class DefaultPlayback implements Hittable {
    @Override
    public boolean contains(Vector2 local) {
        return local.x * local.x + local.y * local.y <= 0.25f;
    }
}
