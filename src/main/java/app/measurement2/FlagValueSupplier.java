/*
 * Source of a flag's current value, read untyped; FlagDefinition treats null as no value.
 */
package app.measurement2;

/**
 * Reads a flag's current value.
 */
public interface FlagValueSupplier {
    Object get();
}
