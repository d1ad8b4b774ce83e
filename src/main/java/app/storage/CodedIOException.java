/*
 * Checked I/O exception built from an integer code, with no message passed to IOException.
 */
package app.storage;

import java.io.IOException;

public class CodedIOException extends IOException {
    public CodedIOException(int errorCode) {
        super();
    }
}
