/*
 * Called on the UI thread, not the game thread, so any state it touches is shared with the game's
 * own thread.
 */
package app.render2;

/**
 * Low-latency input: the host activity calls it on the UI thread for every pointer that goes down,
 * while GameApp.listener is set. x and y are surface pixels with y flipped to the GL convention
 * (0 at the bottom), like the TouchEvents posted to the game, so Renderer.viewMatrix maps them into
 * the world.
 */
public interface GameListener {
    void onPointerDown(int pointerId, float x, float y);
}
