/*
 * Generic supplier of one value; ProviderWrapper and its serializable form memoize it.
 */
package app.measurement;

/**
 * Supplies a value on request.
 */
public interface Provider<T> {
    T get();
}
