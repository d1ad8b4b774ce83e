/*
 * Reacts to a bar's view leaving its window by posting a SnackbarDismissRunnable on the bar
 * class's handler while the bar is still shown or queued. The static shown and hidden helpers
 * forward to the bar's package-private onViewShown and onViewHidden for callers outside this
 * package.
 */
package com.google.android.material.snackbar;

import android.view.View;

import app.snackbar.SnackbarDismissRunnable;

/**
 * Attach listener of a bar's view: when the view leaves its window while the bar is still shown or
 * queued, it posts a SnackbarDismissRunnable. It lives in the bar's package because telling the bar
 * it was shown or hidden (shown, hidden) is package-private in material.
 */
public class BarAttachListener implements View.OnAttachStateChangeListener {
    public final BaseTransientBottomBar<?> bar;

    public BarAttachListener(BaseTransientBottomBar<?> bar) {
        this.bar = bar;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        if (bar.isShownOrQueued()) {
            // Posting puts the dismissal on the handler's queue instead of running it inside the
            // detach callback.
            BaseTransientBottomBar.handler.post(new SnackbarDismissRunnable(this));
        }
    }

    public static void shown(BaseTransientBottomBar<?> bar) {
        bar.onViewShown();
    }

    public static void hidden(BaseTransientBottomBar<?> bar, int event) {
        bar.onViewHidden(event);
    }
}
