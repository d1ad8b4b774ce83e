/*
 * Creates a new StringBuilder whose initial contents are the given text.
 */
package app.text;

/** Starts a StringBuilder with the given text. */
public final class StringBuilders {
    private StringBuilders() {}

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
