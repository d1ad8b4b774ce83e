/*
 * A VirtualFile over a path inside the app's AssetManager. Reading goes through assets.open and
 * listing through assets.list. lock opens a file descriptor wrapped in AssetDescriptor, so a media
 * player can take it with its offset and length. Text reading, writing and deleting are handed to
 * FileUtils, and getName builds an "asset" URI that SourceResolver maps back to this class.
 */
package app.core;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import app.storage.CodedIOException;
import app.storage.FileUtils;
import app.storage.PathUtils;
import app.storage.VirtualFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetSource
implements VirtualFile {
    public final AssetManager assets;
    public final String path;

    /**
     * Returns the last segment after the final slash, so "music/a.ogg" gives "a.ogg". A path
     * without a slash is returned whole.
     */
    @Override
    public String getPath() {
        int slash;
        if (this.path.lastIndexOf("/") == -1) return this.path;
        if ((slash = this.path.lastIndexOf("/")) == -1) return this.path;
        return this.path.substring(slash + 1);
    }

    @Override
    public String readString() throws IOException {
        return FileUtils.readText(this);
    }

    /**
     * A null from AssetManager.list is turned into a CodedIOException with code 0.
     */
    @Override
    public String[] list() throws IOException {
        String[] names = this.assets.list(this.path);
        if (names != null) return names;
        throw new CodedIOException(0);
    }

    /**
     * The path is normalized through PathUtils before it is stored.
     */
    public AssetSource(AssetManager assetManager, String path) {
        this.assets = assetManager;
        this.path = PathUtils.normalize(path);
    }

    /**
     * The child is joined with no check that this path is a directory.
     */
    @Override
    public VirtualFile resolve(String child) {
        return new AssetSource(this.assets, this.path, child);
    }

    /**
     * The checked IOException from openFd, for example for a missing or compressed asset, is
     * rethrown as an unchecked RuntimeException.
     */
    @Override
    public Lock lock() {
        AssetFileDescriptor assetFileDescriptor;
        try {
            assetFileDescriptor = this.assets.openFd(this.path);
        }
        catch (IOException iOException) {
            throw new RuntimeException(iOException);
        }
        return new AssetDescriptor(assetFileDescriptor);
    }

    @Override
    public String getName() {
        return PathUtils.makeUri("asset", this.path);
    }

    @Override
    public OutputStream openOutput() {
        return FileUtils.openOutput(this);
    }

    /**
     * Used by resolve; the parent path and child are joined by PathUtils.join.
     */
    public AssetSource(AssetManager assetManager, String parentPath, String child) {
        this.assets = assetManager;
        this.path = PathUtils.join(parentPath, child);
    }

    @Override
    public void delete() {
        FileUtils.delete(this);
    }

    @Override
    public InputStream openInput() throws IOException {
        return this.assets.open(this.path);
    }

    /**
     * Holds the open descriptor; the caller closes it once a player has taken it.
     */
    public static class AssetDescriptor
    implements Lock {
        public final AssetFileDescriptor descriptor;

        public AssetDescriptor(AssetFileDescriptor assetFileDescriptor) {
            this.descriptor = assetFileDescriptor;
        }
    }

}
