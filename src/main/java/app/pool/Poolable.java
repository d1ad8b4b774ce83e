/*
 * Hook that ObjectPool.dispatch calls before an item returns to the free list.
 */
package app.pool;

/** An object an ObjectPool hands out again after reset. */
public interface Poolable {
    void reset();
}
