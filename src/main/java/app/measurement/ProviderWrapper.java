/*
 * Memoizes a Provider with double-checked locking on this instance.
 */
package app.measurement;

/**
 * Memoizes a provider: the first get() computes the value under a lock, later calls return it,
 * and the delegate is let go once used.
 */
public final class ProviderWrapper<T> implements Provider<T> {
    private volatile Provider<T> delegate;
    private volatile boolean initialized;
    // read only after initialized, whose volatile write publishes it
    private T value;

    public ProviderWrapper(Provider<T> delegate) {
        if (delegate == null) throw new NullPointerException("delegate");
        this.delegate = delegate;
    }

    @Override
    public T get() {
        // The unlocked check is the fast path; the second check under the lock stops two threads
        // from both calling the delegate.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    T computed = delegate.get();
                    value = computed;
                    initialized = true;
                    // If delegate.get throws, initialized stays false and the delegate is kept, so
                    // the next get tries again; a null result is memoized like any other.
                    delegate = null;
                    return computed;
                }
            }
        }
        return value;
    }
}
