/*
 * Keeps the display size as floats, so 1920 by 1080 divides to about 1.78 instead of the integer
 * 1.
 */
package app.display;

/**
 * The display size in pixels, cached once per process. Floats, so width / height is a real ratio.
 */
public final class ScreenSize {
    public final float width;
    public final float height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
