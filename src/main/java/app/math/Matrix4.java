/*
 * Builds 2D transforms in a column-major 4×4 array; scale and offset multiply on the right, so the
 * last call made is the first applied to points.
 */
package app.math;

import app.geometry.Vector2;

/**
 * 4×4 matrix, column-major as glUniformMatrix4fv takes it; scale/translate multiply on the right.
 */
public class Matrix4 {
    public final float[] values = new float[16];

    public Matrix4(int size) {
        if (size != 4) throw new IllegalArgumentException("size = " + size);
        identity();
    }

    public Matrix4 identity() {
        java.util.Arrays.fill(values, 0);
        values[0] = values[5] = values[10] = values[15] = 1;
        return this;
    }

    public Matrix4 scale(float sx, float sy) {
        for (int r = 0; r < 4; r++) {
            // Scaling x multiplies column 0 (values 0–3), and scaling y multiplies column 1
            // (values 4–7).
            values[r] *= sx;
            values[4 + r] *= sy;
        }
        return this;
    }

    /** Translates by {@code sign} times {@code v}. */
    public Matrix4 translate(Vector2 v, int sign) {
        return offset(sign * v.x, sign * v.y);
    }

    public Matrix4 offset(float dx, float dy) {
        // Column 3 gains dx times column 0 plus dy times column 1; from identity, offset(2, 3)
        // sets values[12] to 2 and values[13] to 3.
        for (int r = 0; r < 4; r++) values[12 + r] += values[r] * dx + values[4 + r] * dy;
        return this;
    }
}
