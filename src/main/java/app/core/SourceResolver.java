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
     * The scheme selects the backing store, and the rest of the URI is resolved against that
     * store's root. An unknown scheme throws, while "root" falls through to an absolute file path.
     */
    public VirtualFile resolve(String string2) {
        String string3 = PathUtils.getScheme(string2);
        String string4 = PathUtils.stripScheme(string2);
        switch (string3) {
            default: {
                throw new RuntimeException("Unknown prefix: '" + string3 + "'");
            }
            case "internal": {
                // The internal and cache directories need no storage-state or permission checks.
                return new FileSource(this.context, this.context.getFilesDir(), "internal", false, false).resolve(string4);
            }
            case "external": {
                // Shared external storage checks the mount state and the runtime permission on
                // every open.
                return new FileSource(this.context, Environment.getExternalStorageDirectory(), "external", true, true).resolve(string4);
            }
            case "extfiles": {
                try {
                    // The mount state is checked once here, and failure is rethrown unchecked.
                    return this.getExternalFilesSource().resolve(string4);
                }
                catch (UnsupportedOperationIOException unsupportedOperationIOException) {
                    throw new RuntimeException(unsupportedOperationIOException);
                }
            }
            case "cache": {
                return new FileSource(this.context, this.context.getCacheDir(), "cache", false, false).resolve(string4);
            }
            case "extcache": {
                try {
                    return this.getExternalCacheSource().resolve(string4);
                }
                catch (UnsupportedOperationIOException unsupportedOperationIOException) {
                    throw new RuntimeException(unsupportedOperationIOException);
                }
            }
            case "asset": {
                return new AssetSource(this.assets, string4);
            }
            case "string": {
                // The text is the app string resource with this name, read once at resolve time.
                return new StringSource(string4, this.resources.getString(this.getResourceId(string4, "string")), 0);
            }
            case "root": 
        }
        return new FileSource(this.context, string4);
    }

    public SourceResolver(Context context) {
        this.context = context;
        this.assets = context.getAssets();
        this.resources = context.getResources();
    }

    public VirtualFile getExternalCacheSource() throws UnsupportedOperationIOException {
        String string2 = Environment.getExternalStorageState();
        if (!string2.equals("mounted") && !string2.equals("mounted_ro")) {
            throw new UnsupportedOperationIOException();
        }
        File file = this.context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable.
        if (file == null) throw new UnsupportedOperationIOException();
        // No runtime permission is checked for app-specific external directories.
        return new FileSource(this.context, file, "extcache", true, false);
    }

    public VirtualFile getExternalFilesSource() throws UnsupportedOperationIOException {
        String string2 = Environment.getExternalStorageState();
        if (!string2.equals("mounted") && !string2.equals("mounted_ro")) {
            throw new UnsupportedOperationIOException();
        }
        File file = this.context.getExternalFilesDir(null);
        if (file == null) throw new UnsupportedOperationIOException();
        return new FileSource(this.context, file, "extfiles", true, false);
    }

    public int getResourceId(String string2, String string3) {
        // getIdentifier returns 0 when the name does not exist in this package.
        int n = this.resources.getIdentifier(string2, string3, this.context.getPackageName());
        if (n == 0) throw new RuntimeException("Not found resource: type = '" + string3 + "' name = '" + string2 + "' package = '" + this.context.getPackageName() + "'");
        return n;
    }
}
