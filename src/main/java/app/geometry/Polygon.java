/*
 * Stores a quad's corners with x at even and y at odd indices; translate shifts all four corners
 * by the same offset.
 */
package app.geometry;

/** A quad as four x,y corners in world coordinates (a drum caption, rebuilt every frame). */
public class Polygon {
    public final float[] vertices = new float[8];

    public void translate(float dx, float dy) {
        for (int i = 0; i < 8; i += 2) {
            vertices[i] += dx;
            vertices[i + 1] += dy;
        }
    }
}
