/*
 * Three pattern lengths, in order: not long, medium and long.
 */
package app.drums;

public enum PatternLength {
    NOT_LONG,
    MEDIUM,
    LONG
}
