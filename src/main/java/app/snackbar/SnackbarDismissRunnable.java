/*
 * When run, dismisses the bar held by the given listener, so the dismissal can be passed to
 * anything that accepts a Runnable.
 */
package app.snackbar;

import com.google.android.material.snackbar.BarAttachListener;

public class SnackbarDismissRunnable implements Runnable {
    public final BarAttachListener listener;

    public SnackbarDismissRunnable(BarAttachListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.bar.dismiss();
    }
}
