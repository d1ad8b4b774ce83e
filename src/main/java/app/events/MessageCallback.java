package app.events;

/**
 * A listener registered on an app.pool.ObjectPool: offered each posted item on the game thread.
 */
public interface MessageCallback {
    /** Returns true when the item was consumed; later listeners then do not see it. */
    boolean handle(Object message);
}
