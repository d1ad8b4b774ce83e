package app.measurement;

import java.io.Serializable;

/**
 * Memoizes a serializable provider: the first get() computes the value under a lock, later calls
 * return it. The delegate is kept so that a deserialized copy computes the value afresh.
 */
public final class SerializableProviderWrapper<T> implements Provider<T>, Serializable {
    private static final long serialVersionUID = 0;
    final Provider<T> delegate;
    transient volatile boolean initialized;
    // read only after initialized, whose volatile write publishes it
    transient T value;

    public SerializableProviderWrapper(Provider<T> delegate) {
        if (delegate == null) throw new NullPointerException("delegate");
        this.delegate = delegate;
    }

    @Override
    public T get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    T computed = delegate.get();
                    value = computed;
                    initialized = true;
                    return computed;
                }
            }
        }
        return value;
    }
}
