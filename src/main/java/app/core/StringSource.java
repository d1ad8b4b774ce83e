/*
 * A VirtualFile holding a name and its text in memory. readString returns the text directly,
 * getName builds a "string" URI, and every other operation is handed to FileUtils.
 */
package app.core;

import app.storage.FileUtils;
import app.storage.PathUtils;
import app.storage.VirtualFile;

import java.io.InputStream;
import java.io.OutputStream;

public class StringSource
implements VirtualFile {
    public final String name;
    public final String value;

    /**
     * Returns the whole name, without splitting it on slashes as the file-backed sources do.
     */
    @Override
    public String getPath() {
        return this.name;
    }

    @Override
    public String readString() {
        return this.value;
    }

    @Override
    public String[] list() {
        return FileUtils.list(this);
    }

    /**
     * Both branches assign the same two fields, so variant makes no difference to the object.
     */
    public StringSource(String name, String value, int variant) {
        if (variant != 1) {
            this.name = name;
            this.value = value;
            return;
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public VirtualFile resolve(String child) {
        return FileUtils.resolve(this, child);
    }

    @Override
    public Lock lock() {
        return FileUtils.lock(this);
    }

    @Override
    public String getName() {
        return PathUtils.makeUri("string", this.name);
    }

    @Override
    public OutputStream openOutput() {
        return FileUtils.openOutput(this);
    }

    @Override
    public void delete() {
        FileUtils.delete(this);
    }

    @Override
    public InputStream openInput() {
        return FileUtils.openInput(this);
    }
}
