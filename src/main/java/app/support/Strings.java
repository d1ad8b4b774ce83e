/*
 * Appends each part to a caller-owned builder and returns its full text, including anything the
 * builder already held.
 */
package app.support;

/** String concatenation into a caller-given builder. */
public final class Strings {
    private Strings() {}

    /** Appends every part to {@code sb} and returns the whole text. */
    public static String join(StringBuilder sb, Object... parts) {
        for (Object part : parts) sb.append(part);
        return sb.toString();
    }
}
