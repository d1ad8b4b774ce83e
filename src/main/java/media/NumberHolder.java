/*
 * A mutable box for one long that lets a method hand a number back to its caller.
 */
package media;

/**
 * Receives the sample or frame number a frame header carries.
 */
public final class NumberHolder {
    public long value;
}
