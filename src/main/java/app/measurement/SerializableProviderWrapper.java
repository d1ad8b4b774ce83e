/*
 * Memoizes a provider and stays serializable: only the delegate is written, so it must itself be
 * serializable.
 */
package app.measurement;

import java.io.Serializable;

/**
 * Memoizes a serializable provider through a ProviderWrapper. The delegate is kept so that a
 * deserialized copy, rebuilt by readResolve, computes the value afresh.
 */
public final class SerializableProviderWrapper<T> implements Provider<T>, Serializable {
    private static final long serialVersionUID = 0;
    final Provider<T> delegate;
    final transient ProviderWrapper<T> memo;

    public SerializableProviderWrapper(Provider<T> delegate) {
        this.memo = new ProviderWrapper<T>(delegate);
        this.delegate = delegate;
    }

    @Override
    public T get() {
        return memo.get();
    }

    private Object readResolve() {
        // memo is transient and would be null after deserialization; the replacement built here
        // gets a fresh memo.
        return new SerializableProviderWrapper<T>(delegate);
    }
}
