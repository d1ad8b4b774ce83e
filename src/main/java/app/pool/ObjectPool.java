/*
 * Recycles event objects between producer threads and the game thread. Items move from free to
 * posted (post), from posted to spent (dispatch), and back to free after reset on the next
 * dispatch. All three lists are touched only under the pool's own lock, while listener calls run
 * outside it.
 */
package app.pool;

import app.collections.FileEntryList;
import app.events.MessageCallback;

/**
 * Thread-safe pool and queue: any thread obtains an item, fills it and posts it; the game thread
 * calls dispatch() once a frame, which offers each posted item to the registered listeners in
 * order until one consumes it. Dispatched items are reset and handed out again from the next
 * dispatch on, so a listener may keep an item until the frame ends.
 */
public class ObjectPool<T extends Poolable> {
    public final PoolHost host;
    public final Pools.Factory factory;
    /** The registered listeners, in registration order (game thread only). */
    public final FileEntryList<MessageCallback> listeners = new FileEntryList<>();
    private final FileEntryList<T> free = new FileEntryList<>();
    private final FileEntryList<T> posted = new FileEntryList<>();
    private final FileEntryList<T> spent = new FileEntryList<>();

    public ObjectPool(PoolHost host, Pools.Factory factory) {
        this.host = host;
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public T obtain() {
        synchronized (this) {
            if (free.size > 0) {
                T item = free.peek();
                free.dropLast();
                return item;
            }
        }
        // Creation happens outside the lock, and a new item joins the free list only after its
        // first dispatch cycle.
        return (T) factory.create();
    }

    public void post(T item) {
        synchronized (this) { posted.add(item); }
        // Asks the host for a frame so that a dispatch follows the post.
        host.requestFrame();
    }

    public void register(MessageCallback callback) { listeners.add(callback); }

    /** Game thread: recycles the previous batch, then hands each posted item to the listeners. */
    @SuppressWarnings("unchecked")
    public void dispatch() {
        synchronized (this) {
            // Items from the previous dispatch are reset only now, which is why a listener may
            // hold one until then.
            for (int i = 0; i < spent.size; i++) {
                T item = spent.get(i);
                item.reset();
                free.add(item);
            }
            spent.clear();
            spent.addAll(posted);
            posted.clear();
        }
        // Listeners run without the lock, so producers can keep posting in the meantime; items
        // posted now wait for the next dispatch.
        for (int i = 0; i < spent.size; i++) {
            Object item = spent.get(i);
            for (int j = 0; j < listeners.size; j++) {
                // The first listener returning true consumes the item and later listeners do not
                // see it. Unconsumed items are recycled all the same.
                if (((MessageCallback) listeners.items[j]).handle(item)) break;
            }
        }
    }
}
