/*
 * Holds the factory interface ObjectPool uses to make items.
 */
package app.pool;

/** Pool helper types. */
public final class Pools {
    private Pools() {}

    /** Makes a new pool item when the pool has no free one. */
    public interface Factory {
        Object create();
    }
}
