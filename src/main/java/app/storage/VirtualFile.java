/*
 * Abstracts a file reached by path, with streams to read and write, listing, deletion, a lock and
 * resolution of relative paths. verifyExists is built only on openInput.
 */
package app.storage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface VirtualFile {

    String getPath();

    VirtualFile resolve(String relativePath);

    OutputStream openOutput() throws FileNotFoundException, WrappedIOException, UnsupportedOperationIOException;

    Lock lock();

    String readString() throws IOException;

    String getName();

    String[] list() throws IOException;

    void delete() throws IOException;

    InputStream openInput() throws IOException;

    /**
     * Throws (FileNotFoundException for a missing file) unless the file can be opened for reading.
     */
    default void verifyExists() throws IOException {
        openInput().close();
    }

    /**
     * Marker type with no members; lock returns it.
     */
    interface Lock {
    }
}
