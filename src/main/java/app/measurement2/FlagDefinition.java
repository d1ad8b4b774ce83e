/*
 * Ties a flag name and default to an optional supplier, which get consults on every call made
 * without an override.
 */
package app.measurement2;

/**
 * A measurement flag: its name, its default and where its current value is read.
 */
public final class FlagDefinition<V> {
    public final String name;
    public final V defaultValue;
    private final FlagValueSupplier supplier;

    public FlagDefinition(String name, V defaultValue, FlagValueSupplier supplier) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.supplier = supplier;
    }

    /** An override wins; else the supplier's current value; else the default. */
    @SuppressWarnings("unchecked")
    public V get(V override) {
        if (override != null) return override;
        Object current = supplier != null ? supplier.get() : null;
        // get(null) with a supplier returning 5 gives 5; if the supplier returns null, or there is
        // no supplier, it gives the default.
        return current != null ? (V) current : defaultValue;
    }
}
