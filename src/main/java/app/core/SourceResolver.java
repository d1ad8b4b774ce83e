/*
 * Maps a scheme-prefixed URI to a VirtualFile. PathUtils splits the scheme from the path, and the
 * scheme picks a base directory, the asset manager or a string resource. Directory schemes build a
 * root FileSource carrying the same prefix and resolve the path under it, so a child's getName
 * gives back a URI in the same scheme. External schemes check the storage state before the base
 * directory is used.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;

import app.storage.PathUtils;
import app.storage.UnsupportedOperationIOException;
import app.storage.VirtualFile;

import java.io.File;

public class SourceResolver {
    public final Context context;
    public final AssetManager assets;
    public final Resources resources;

    /**
     * "internal" and "cache" need no storage checks. "external" needs a mounted state and, on API
     * 23 and above, the storage permissions when streams open. "extfiles" and "extcache" check
     * only storage. "root" falls out of the switch to an absolute FileSource. An unknown scheme
     * throws.
     */
    public VirtualFile resolve(String uri) {
        String scheme = PathUtils.getScheme(uri);
        String path = PathUtils.stripScheme(uri);
        switch (scheme) {
            default: {
                throw new RuntimeException("Unknown prefix: '" + scheme + "'");
            }
            case "internal": {
                return new FileSource(this.context, this.context.getFilesDir(), "internal", false, false).resolve(path);
            }
            case "external": {
                return new FileSource(this.context, Environment.getExternalStorageDirectory(), "external", true, true).resolve(path);
            }
            case "extfiles": {
                try {
                    // When external storage is unavailable, the checked exception is rethrown
                    // unchecked.
                    return this.getExternalFilesSource().resolve(path);
                }
                catch (UnsupportedOperationIOException unsupportedOperationIOException) {
                    throw new RuntimeException(unsupportedOperationIOException);
                }
            }
            case "cache": {
                return new FileSource(this.context, this.context.getCacheDir(), "cache", false, false).resolve(path);
            }
            case "extcache": {
                try {
                    return this.getExternalCacheSource().resolve(path);
                }
                catch (UnsupportedOperationIOException unsupportedOperationIOException) {
                    throw new RuntimeException(unsupportedOperationIOException);
                }
            }
            case "asset": {
                return new AssetSource(this.assets, path);
            }
            case "string": {
                // The path is used as the string resource name. Its text is read at once and
                // stored in the StringSource.
                return new StringSource(path, this.resources.getString(this.getResourceId(path, "string")), 0);
            }
            case "root": 
        }
        return new FileSource(this.context, path);
    }

    public SourceResolver(Context context) {
        this.context = context;
        this.assets = context.getAssets();
        this.resources = context.getResources();
    }

    /**
     * Read-only mounts are accepted. A null directory from the context also counts as unsupported
     * storage.
     */
    public VirtualFile getExternalCacheSource() throws UnsupportedOperationIOException {
        String state = Environment.getExternalStorageState();
        if (!state.equals("mounted") && !state.equals("mounted_ro")) {
            throw new UnsupportedOperationIOException();
        }
        File file = this.context.getExternalCacheDir();
        if (file == null) throw new UnsupportedOperationIOException();
        return new FileSource(this.context, file, "extcache", true, false);
    }

    /**
     * The same checks as getExternalCacheSource, applied to the app's external files directory.
     */
    public VirtualFile getExternalFilesSource() throws UnsupportedOperationIOException {
        String state = Environment.getExternalStorageState();
        if (!state.equals("mounted") && !state.equals("mounted_ro")) {
            throw new UnsupportedOperationIOException();
        }
        File file = this.context.getExternalFilesDir(null);
        if (file == null) throw new UnsupportedOperationIOException();
        return new FileSource(this.context, file, "extfiles", true, false);
    }

    /**
     * getIdentifier returns 0 when nothing matches; that case is thrown with the type, name and
     * package in the message.
     */
    public int getResourceId(String name, String type) {
        int id = this.resources.getIdentifier(name, type, this.context.getPackageName());
        if (id == 0) throw new RuntimeException("Not found resource: type = '" + type + "' name = '" + name + "' package = '" + this.context.getPackageName() + "'");
        return id;
    }
}
