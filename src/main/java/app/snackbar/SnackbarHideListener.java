/*
 * Runs beside a snackbar's hide animation. When the animation starts, it fades the message view
 * from opaque to transparent over 180 ms with no delay, and the action view too if it is visible.
 * When the animation ends, it reports the bar as hidden, along with the reason given at
 * construction.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.BarAttachListener;

/**
 * Tells the bar it is hidden, through {@link BarAttachListener#hidden}
 */
public class SnackbarHideListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;
    public final int dismissReason;

    @Override
    public void onAnimationStart(Animator animator) {
        // This cast expects the bar view's first child to be a SnackbarContentLayout; any other
        // child fails the cast.
        SnackbarContentLayout layout = (SnackbarContentLayout) ((ViewGroup) bar.getView()).getChildAt(0);
        // Alpha is forced to 1 first so that the fade always starts from full opacity.
        layout.getMessageView().setAlpha(1f);
        layout.getMessageView().animate()
                .alpha(0f)
                .setDuration(180)
                .setStartDelay(0)
                .start();
        // An action view that isn't visible is left alone, so it isn't faded.
        if (layout.getActionView().getVisibility() == View.VISIBLE) {
            layout.getActionView().setAlpha(1f);
            layout.getActionView().animate()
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
     * The reason given at construction reaches the bar only after the animation ends.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        BarAttachListener.hidden(bar, dismissReason);
    }
}
