/*
 * Describes an ad size whose equality and hash come from width and height alone, while the
 * constructor builds its printable description once.
 */
package app.ads2;

/**
 * An ad size: equal and hashed by width and height only; -1 width is full width, -2 height is auto.
 */
public final class AdSizeImpl {
    public final int width;
    public final int height;
    public final String description;

    public AdSizeImpl(int width, int height) {
        this.width = width;
        this.height = height;
        // Width -1 prints as FULL and height -2 as AUTO, so new AdSizeImpl(-1, -2) reads
        // FULLxAUTO_as and 320 by 50 reads 320x50_as.
        this.description = (width == -1 ? "FULL" : String.valueOf(width)) + "x" + (height == -2 ? "AUTO" : String.valueOf(height)) + "_as";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSizeImpl && ((AdSizeImpl) o).width == width && ((AdSizeImpl) o).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return description;
    }
}
