/*
 * Builds a package's flag-provider content URI; Uri.encode escapes characters such as "/", so the
 * name stays one path segment.
 */
package app.measurement;

import android.net.Uri;

/**
 * Content URIs of the flag provider.
 */
public final class ProviderUris {
    /** The URI under which the flag provider serves the flags of a package. */
    public static Uri forPackage(String pkg) {
        return Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode(pkg));
    }
}
