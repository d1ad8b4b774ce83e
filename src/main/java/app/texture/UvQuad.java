/*
 * Holds texture coordinates for a rectangle of the texture, stored as one quad per tile with eight
 * floats each, where the rectangle may be cut into an even grid.
 */
package app.texture;

public class UvQuad {
    /**
     * Each quad holds four (u, v) corners in the order left-bottom, right-bottom, right-top,
     * left-top, so quad i starts at index i * 8.
     */
    public final float[] vertices;

    public UvQuad(double regionLeft, double regionTop, double regionRight, double regionBottom, int mode, int tilesX, int tilesY) {
        vertices = new float[8 * (tilesX * tilesY)];
        int quad;
        // Mode 1 stores tiles row by row, and any other mode stores them column by column. For a 2
        // by 2 grid, mode 1 gives the order (0,0), (1,0), (0,1), (1,1), while mode 2 gives (0,0),
        // (0,1), (1,0), (1,1).
        if (mode == 1) {
            quad = 0;
            for (int tileY = 0; tileY < tilesY; ++tileY) {
                for (int tileX = 0; tileX < tilesX; ++tileX) {
                    setGridQuad(quad++,
                            regionLeft, regionTop,
                            regionRight, regionBottom,
                            tilesX, tilesY,
                            tileX, tileY);
                }
            }
        } else {
            quad = 0;
            for (int tileX = 0; tileX < tilesX; ++tileX) {
                for (int tileY = 0; tileY <  tilesY; ++tileY) {
                    setGridQuad(quad++,
                            regionLeft, regionTop,
                            regionRight, regionBottom,
                            tilesX, tilesY,
                            tileX, tileY);
                }
            }
        }
    }

    /**
     * Single-quad form, the same as tilesX and tilesY both equal to 1.
     */
    public UvQuad(double regionLeft, double regionTop, double regionRight, double regionBottom) {
        vertices = new float[8];
        setQuad(0, (float) regionLeft, (float) regionTop, (float) regionRight, (float) regionBottom);
    }

    public final void setQuad(int i, float left, float top, float right, float bottom) {
        int offset = i * 8;
        final float[] coords = vertices;

        // The bottom value goes into the first two corners and the top value into the last two,
        // written exactly as passed.
        coords[offset + 0] = left;
        coords[offset + 1] = bottom;
        coords[offset + 2] = right;
        coords[offset + 3] = bottom;
        coords[offset + 4] = right;
        coords[offset + 5] = top;
        coords[offset + 6] = left;
        coords[offset + 7] = top;
    }

    public final void setGridQuad(int i, double regionLeft, double regionTop, double regionRight, double regionBottom, int tilesX, int tilesY, int tileX, int tileY) {
        // UV-координаты для левого нижнего, правого нижнего, правого верхнего, левого верхнего углов веры
        double microregionWidth = (regionRight - regionLeft) / (double)tilesX;
        double microregionHeight = (regionBottom - regionTop) / (double)tilesY;
        // Each tile takes an equal share of the region. For left 0.125, right 0.375 and tilesX 2,
        // the tile width is 0.125, so tileX 1 spans 0.25 to 0.375.
        setQuad(i,
                (float) (regionLeft + (double)tileX * microregionWidth),
                (float) (regionTop + (double)tileY * microregionHeight),
                (float) (regionLeft + (double)(tileX + 1) * microregionWidth),
                (float) (regionTop + (double)(tileY + 1) * microregionHeight));
    }
}
