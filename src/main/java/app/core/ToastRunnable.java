/*
 * Shows a long toast with the stored message on the tracker's current activity when run. If the
 * activity is gone by then, nothing is shown and the message is dropped without an error.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final ActivityTracker host;
    public final String message;

    public ToastRunnable(final ActivityTracker host, final String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public final void run() {
        final Context context;
        context = this.host.getActivity();
        if (context != null) {
            final Toast toast;
            toast = Toast.makeText(context, this.message, Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
