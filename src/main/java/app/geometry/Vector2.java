/*
 * Mutable 2D float vector whose operations change this instance and return it, so calls chain,
 * e.g. v.set(a).subtract(b).
 */
package app.geometry;

import androidx.annotation.NonNull;

public class Vector2 {
    public float x;
    public float y;

    public Vector2(final float x, final float y) {
        this.x = x;
        this.y = y;
    }
    public Vector2() {
    }

    /**
     * Adds vec times scalar: (1, 1) plus (2, 0) scaled by 0.5 gives (2, 1).
     */
    public Vector2 addScaled(@NonNull final Vector2 vec, final float scalar) {
        this.x += vec.x * scalar;
        this.y += vec.y * scalar;
        return this;
    }

    /**
     * Rotates counterclockwise by angle in radians with y up: (1, 0) rotated by π/2 gives about
     * (0, 1).
     */
    public Vector2 rotate(final float angle) {
        // Zero skips the trig calls and leaves the components exactly unchanged.
        if (angle == 0f) {
            return this;
        }
        final double angleD;
        final float geometryAngleCos;
        final float geometryAngleSin;
        angleD = angle;
        geometryAngleCos = (float) Math.cos(angleD);
        geometryAngleSin = (float) Math.sin(angleD);
        // Both components are computed from the values before rotation.
        final float x = this.x;
        final float y = this.y;
        this.x = (geometryAngleCos * x) - (geometryAngleSin * y);
        this.y = (geometryAngleCos * y) + (geometryAngleSin * x);
        return this;
    }

    public Vector2 set(@NonNull final Vector2 vec) {
        this.x = vec.x;
        this.y = vec.y;
        return this;
    }

    public Vector2 subtract(@NonNull final Vector2 vec) {
        this.x -= vec.x;
        this.y -= vec.y;
        return this;
    }
}
