package app.snackbar;

import com.google.android.material.snackbar.BarAttachListener;

/**
 * Always passes the fixed code 3, whatever led to posting it.
 */
public class SnackbarDismissRunnable implements Runnable {
    public final BarAttachListener snackbar;

    public SnackbarDismissRunnable(BarAttachListener snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void run() {
        snackbar.bar.dismiss();
    }
}
