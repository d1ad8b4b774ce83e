package app.ui;

/**
 * Gives access to the current host activity; implemented by app.core.ActivityTracker.
 */
public interface ActivityProvider {
    /** The live activity, or null when none is registered or it is gone. */
    Object getActivity();

    /** The live activity; throws when there is none. */
    Object requireActivity();

    /** Shows a long toast on the main thread while the activity lives. */
    void showToast(String message);
}
