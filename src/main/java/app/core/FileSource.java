/*
 * A VirtualFile over a java.io.File. A root source holds a base directory and a URI prefix.
 * resolve builds children whose relativePath is the part below basePath, and getName joins that
 * with the prefix into a URI. The two-argument constructor serves "root" URIs with an empty base.
 * Streams open directly on the file; when requiresStorage is set they are first guarded by an
 * external-storage state check, plus a runtime permission check when requiresPermission is set on
 * API 23 and above.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import app.storage.CodedIOException;
import app.storage.FileUtils;
import app.storage.PathUtils;
import app.storage.UnsupportedOperationIOException;
import app.storage.VirtualFile;
import app.storage.WrappedIOException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileSource
implements VirtualFile {
    public final File file;
    /**
     * The absolute path with one leading slash; error messages use it.
     */
    public final String fullPath;
    /**
     * Equals fullPath for sources built by a constructor with no child. For children it is the
     * part after basePath and its separating slash.
     */
    public final String relativePath;
    public final Context context;
    public final String prefix;
    /**
     * Children keep the root's basePath, so a grandchild's relativePath is still measured from the
     * root.
     */
    public final String basePath;
    /**
     * When true, opening a stream first checks the external storage state.
     */
    public final boolean requiresStorage;
    /**
     * When true on API 23 and above, opening a stream also checks the matching read or write
     * permission.
     */
    public final boolean requiresPermission;

    /**
     * Returns the last segment of relativePath, or the whole of it when it has no slash.
     */
    @Override
    public String getPath() {
        int slash;
        if (this.relativePath.lastIndexOf("/") == -1) return this.relativePath;
        if ((slash = this.relativePath.lastIndexOf("/")) == -1) return this.relativePath;
        return this.relativePath.substring(slash + 1);
    }

    @Override
    public String readString() throws IOException {
        return FileUtils.readText(this);
    }

    /**
     * A path that is not a directory, including a missing one, gives a CodedIOException with code
     * 0.
     */
    @Override
    public String[] list() throws CodedIOException {
        if (this.file.isDirectory()) return this.file.list();
        throw new CodedIOException(0);
    }

    /**
     * The basePath is empty, so relativePath keeps the leading slash. The File is built from that
     * absolute path, as the URI's path comes without its leading slash.
     */
    public FileSource(Context context, String path) {
        this.context = context;
        this.prefix = "root";
        this.requiresStorage = false;
        this.requiresPermission = false;
        this.basePath = "";
        this.fullPath = "/" + PathUtils.normalize(path);
        this.relativePath = this.fullPath;
        this.file = new File(this.fullPath);
    }

    /**
     * Only a directory can have children. Because SourceResolver resolves every path on a base
     * directory, that base must exist, or this throws.
     */
    @Override
    public VirtualFile resolve(String child) {
        if (this.file.isDirectory()) return new FileSource(this.context, this.file, this.prefix, this.basePath, child, this.requiresStorage, this.requiresPermission);
        throw new RuntimeException(this.fullPath + " is not directory");
    }

    @Override
    public Lock lock() {
        return FileUtils.lock(this);
    }

    @Override
    public String getName() {
        return PathUtils.makeUri(this.prefix, this.relativePath);
    }

    @Override
    public OutputStream openOutput() throws FileNotFoundException, WrappedIOException, UnsupportedOperationIOException {
        // Checks run only when storage is required. Writing needs a plain "mounted" state, and the
        // runtime permission is checked only on API 23+ with requiresPermission set.
        block4 : {
            if (!this.requiresStorage) break block4;
            if (Environment.getExternalStorageState().equals("mounted")) {
                if (!this.requiresPermission) break block4;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) break block4;
                if (this.context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
                    throw new WrappedIOException();
                }
            } else {
                throw new UnsupportedOperationIOException();
            }
        }
        return new FileOutputStream(this.file);
    }

    /**
     * Unlike openOutput, reading also accepts a read-only mount, and it checks the read
     * permission.
     */
    @Override
    public InputStream openInput() throws FileNotFoundException, WrappedIOException, UnsupportedOperationIOException {
        block4 : {
            if (!this.requiresStorage) break block4;
            String state = Environment.getExternalStorageState();
            if (state.equals("mounted") || state.equals("mounted_ro")) {
                if (!this.requiresPermission) break block4;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) break block4;
                if (this.context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
                    throw new WrappedIOException();
                }
            } else {
                throw new UnsupportedOperationIOException();
            }
        }
        return new FileInputStream(this.file);
    }

    /**
     * A root source: basePath, fullPath and relativePath are all the same absolute path.
     */
    public FileSource(Context context, File file, String prefix, boolean requiresStorage, boolean requiresPermission) {
        this.context = context;
        this.prefix = prefix;
        this.requiresStorage = requiresStorage;
        this.requiresPermission = requiresPermission;
        this.file = file;
        this.basePath = "/" + PathUtils.normalize(file.getAbsolutePath());
        this.fullPath = this.basePath;
        this.relativePath = this.fullPath;
    }

    /**
     * For example, when fullPath is "/data/files/a/b.txt" and basePath is "/data/files" (11
     * characters), substring(12) leaves "a/b.txt".
     */
    public FileSource(Context context, File file, String prefix, String basePath, String child, boolean requiresStorage, boolean requiresPermission) {
        this.context = context;
        this.prefix = prefix;
        this.basePath = basePath;
        this.requiresStorage = requiresStorage;
        this.requiresPermission = requiresPermission;
        this.file = new File(file, PathUtils.normalize(child));
        this.fullPath = "/" + PathUtils.normalize(this.file.getAbsolutePath());
        this.relativePath = this.fullPath.substring(basePath.length() + 1);
    }

    /**
     * File.delete returns false for a missing file or a non-empty directory; that result is turned
     * into an IOException naming the full path.
     */
    @Override
    public void delete() throws IOException {
        if (this.file.delete()) return;
        throw new IOException("Can not delete file " + this.fullPath);
    }
}
