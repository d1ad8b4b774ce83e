/*
 * Empty default hooks for a full-screen ad being shown and dismissed; subclasses override what
 * they need.
 */
package app.ads2;

@SuppressWarnings("WeakerAccess")
public abstract class FullScreenCallback {

    public FullScreenCallback() {}

    public void onAdDismissed() {}

    public void onAdShown() {}
}
