/*
 * Reports whether a flag group is enabled and whether it is available.
 */
package app.measurement;

/**
 * A group of measurement flags, read as one switch.
 */
public interface FlagSource {
    boolean isEnabled();

    boolean isAvailable();
}
