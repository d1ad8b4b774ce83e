/*
 * Unchecked, so callers need not declare it; the message carries the detail.
 */
package app.errors;

/** A kit layout or saved file names something the kit does not have. */
public class ConfigException extends RuntimeException {
    public ConfigException(String message) {
        super(message);
    }
}
