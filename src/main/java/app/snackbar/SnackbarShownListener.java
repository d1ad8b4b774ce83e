package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.BarAttachListener;

/**
 * Tells the bar it is shown, through {@link BarAttachListener#shown}
 */
public class SnackbarShownListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;

    /**
     * Fades both child views of the bar's content layout from transparent to opaque over 180 ms
     * after a 70 ms delay,
     * while the bar's own show animation runs.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        SnackbarContentLayout layout = (SnackbarContentLayout) ((ViewGroup) bar.getView()).getChildAt(0);
        layout.getMessageView().setAlpha(0f);
        layout.getMessageView().animate()
                .alpha(1f)
                .setDuration(180)
                .setStartDelay(70)
                .start();
        // A non-visible second view keeps its alpha untouched.
        if (layout.getActionView().getVisibility() == View.VISIBLE) {
            layout.getActionView().setAlpha(0f);
            layout.getActionView().animate()
                    .alpha(1f)
                    .setDuration(180)
                    .setStartDelay(70)
                    .start();
        }
    }

    public SnackbarShownListener(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    /**
     * The bar hears of it only once the show animation has finished.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        BarAttachListener.shown(bar);
    }
}
