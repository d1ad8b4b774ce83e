/*
 * Pairs a GlTexture with UV quad vertices and works from their bounding box: the aspect ratio in
 * pixels, and a grid split into one-quad regions that share the same texture.
 */
package app.texture;

/** A texture and one (or, for a split atlas area, several) UV quads on it. */
public class TextureRegion {
    public final GlTexture texture;
    public final UvQuad quad;

    public TextureRegion(GlTexture texture, UvQuad quad) {
        this.texture = texture;
        this.quad = quad;
    }

    /**
     * Width over height in texture pixels of the area all quads cover (the texture must be loaded).
     */
    public float getAspectRatio() {
        float[] b = bounds();
        // Scales the UV width and height by the texture's pixel size; a 0.5 × 0.25 UV area on a
        // 256 × 128 texture gives 128 / 32 = 4.
        return (b[2] - b[0]) * texture.width / ((b[3] - b[1]) * texture.height);
    }

    /**
     * Cuts the area into {@code columns × rows} regions of one quad each; order 1 lists them row by
     * row from the top left, any other order column by column (as {@link UvQuad} modes do).
     */
    public TextureRegion[] slice(int order, int columns, int rows) {
        float[] b = bounds();
        // Builds one gridded UvQuad over the bounds and reads each cell's corners from its vertex
        // array, eight floats (four u,v pairs) per cell.
        float[] v = new UvQuad(b[0], b[1], b[2], b[3], order, columns, rows).vertices;
        TextureRegion[] parts = new TextureRegion[columns * rows];
        for (int i = 0; i < parts.length; i++) {
            int j = i * 8;
            // Takes offsets 0, 5, 2 and 1 of the cell's eight floats and passes them in the same
            // argument order as the bounds above.
            parts[i] = new TextureRegion(texture, new UvQuad(v[j], v[j + 5], v[j + 2], v[j + 1]));
        }
        return parts;
    }

    /** left, top, right, bottom in UV units (v grows downward in the image). */
    private float[] bounds() {
        float[] v = quad.vertices;
        // Starts from the first vertex, so min and max compare against real coordinates rather
        // than zero; the quad needs at least one vertex.
        float[] b = {v[0], v[1], v[0], v[1]};
        // Steps by two over the interleaved u,v pairs, so every quad of a split area counts toward
        // the bounds.
        for (int i = 0; i < v.length; i += 2) {
            b[0] = Math.min(b[0], v[i]);
            b[2] = Math.max(b[2], v[i]);
            b[1] = Math.min(b[1], v[i + 1]);
            b[3] = Math.max(b[3], v[i + 1]);
        }
        return b;
    }
}
