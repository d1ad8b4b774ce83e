/*
 * Checked I/O exception that can wrap a cause, taking its message from the cause's simple class
 * name and message.
 */
package app.storage;

import java.io.IOException;

public class WrappedIOException extends IOException {
    public WrappedIOException() {
    }

    public WrappedIOException(Throwable e) {
        super("Unexpected " + e.getClass().getSimpleName() + ": " + e.getMessage(), e);
    }
}
