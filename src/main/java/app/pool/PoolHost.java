package app.pool;

/** Owner of ObjectPools (the game): asked for a frame when an item is posted. */
public interface PoolHost {
    /** Wakes the thread that dispatches the pools. */
    void requestFrame();
}
