package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Invokes {@link BaseTransientBottomBar#d(int)}
 */
public class SnackbarHideListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;
    public final int dismissReason;

    /**
     * Reverse of the show fade: opaque to transparent in 180 ms with no delay, so the views fade
     * together with the exit animation.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        SnackbarContentLayout layout = (SnackbarContentLayout) bar.d;
        layout.m.setAlpha(1f);
        layout.m.animate()
                .alpha(0f)
                .setDuration(180)
                .setStartDelay(0)
                .start();
        // Skipped for a non-visible second view, leaving its alpha unchanged.
        if (layout.n.getVisibility() == View.VISIBLE) {
            layout.n.setAlpha(1f);
            layout.n.animate()
                    .alpha(0f)
                    .setDuration(180)
                    .setStartDelay(0)
                    .start();
        }
    }

    public SnackbarHideListener(BaseTransientBottomBar bar, int dismissReason) {
        this.bar = bar;
        this.dismissReason = dismissReason;
    }

    /**
     * The reason given at construction reaches bar.d only after the animation ends.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        bar.d(dismissReason);
    }
}
