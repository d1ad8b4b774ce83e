/*
 * Answers whether a point in drum space lies inside this area.
 */
package app.hit;

import app.geometry.Vector2;

/** A hit area in drum space: the touch relative to the drum centre, divided by its size. */
public interface Hittable {
    boolean contains(Vector2 local);
}
