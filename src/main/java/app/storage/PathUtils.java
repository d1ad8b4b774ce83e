/*
 * String helpers for '/'-separated paths and "scheme:path" URIs. Most run their input through
 * normalize, which turns backslashes into '/' and trims every leading and trailing slash but keeps
 * repeated inner ones.
 */
package app.storage;

public final class PathUtils {

    /**
     * Example: join("/a/", "\\b") gives "a/b". The separator is added only when both sides are
     * non-empty, so join("", "b") gives "b".
     */
    public static String join(String prefix, String suffix) {
        StringBuilder result = new StringBuilder();
        prefix = normalize(prefix);
        suffix = normalize(suffix);
        result.append(prefix);
        if (!prefix.isEmpty() && !suffix.isEmpty()) {
            result.append('/');
        }
        result.append(suffix);
        return result.toString();
    }

    /**
     * Takes the text after the last dot, so "a.tar.gz" gives "gz"; a path with no dot gives "".
     */
    public static String getExtension(String path) {
        int dotPosition = path.lastIndexOf('.');
        if (dotPosition == -1) {
            return "";
        }
        return path.substring(dotPosition + 1);
    }

    /**
     * Splits at the first ':', so "a:b:c" strips to "b:c". getScheme uses the same split and also
     * throws when there is no ':'.
     */
    public static String stripScheme(String uri) {
        int schemeSeparator = uri.indexOf(":");
        if (schemeSeparator == -1) {
            throw new IllegalArgumentException("Prefix not found: '" + uri + "'");
        }
        return normalize(uri.substring(schemeSeparator + 1));
    }

    public static String getScheme(String uri) {
        int schemeSeparator = uri.indexOf(":");
        if (schemeSeparator == -1) {
            throw new IllegalArgumentException("Prefix not found: '" + uri + "'");
        }
        return uri.substring(0, schemeSeparator);
    }

    /** The last '/' segment of the URI's path: "internal:a/b.mid" gives "b.mid". */
    public static String fileName(String uri) {
        String path = stripScheme(uri);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Only relativePath is normalized; type is used exactly as given.
     */
    public static String makeUri(String type, String relativePath) {
        return type + ":" + normalize(relativePath);
    }

    public static String normalize(String path) {
        path = path.replace('\\', '/');
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }
}
