/*
 * Wraps one flag name with its default and reads it through a FlagReader each time get is called;
 * nothing is cached.
 */
package app.measurement;

/**
 * A named flag with a default: reads the flag store its reader stands for on each get, and answers
 * the default when the store has no value.
 */
public final class Flag<T> {
    public final String name;
    public final T defaultValue;
    private final FlagReader reader;

    Flag(FlagReader reader, String name, T defaultValue) {
        this.reader = reader;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        Object stored = reader.read(name);
        // The cast is unchecked; a stored value of another type fails with ClassCastException
        // where the caller uses it as T.
        return stored != null ? (T) stored : defaultValue;
    }
}
