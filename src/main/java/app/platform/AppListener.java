package app.platform;

/**
 * What the host activity's GL renderer calls on the game, on the GL thread.
 */
public interface AppListener {
    /** The surface got this size in pixels (loads the assets on the first call). */
    void resize(int width, int height);

    /** Draws one frame. */
    void renderFrame();
}
