package app.snackbar;

import com.google.android.material.snackbar.f_2;

/**
 * Always passes the fixed code 3, whatever led to posting it.
 */
public class SnackbarDismissRunnable implements Runnable {
    public final f_2 snackbar;

    public SnackbarDismissRunnable(f_2 snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void run() {
        snackbar.a.dismiss();
    }
}
