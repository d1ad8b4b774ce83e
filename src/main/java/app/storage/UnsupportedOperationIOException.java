/*
 * Checked I/O exception with no message or cause, declared by VirtualFile.openOutput.
 */
package app.storage;

import java.io.IOException;

public class UnsupportedOperationIOException extends IOException {
}
