package app.ui;

/**
 * Gives access to the current host activity; implemented by app.core.ActivityTracker, which
 * callers cast it to.
 */
public interface ActivityProvider {
}
