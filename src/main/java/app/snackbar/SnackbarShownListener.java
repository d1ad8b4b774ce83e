package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Invokes {@link BaseTransientBottomBar#e}
 */
public class SnackbarShownListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;

    /**
     * Fades both child views of bar.d from transparent to opaque over 180 ms after a 70 ms delay,
     * while the bar's own show animation runs.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        SnackbarContentLayout layout = (SnackbarContentLayout) bar.d;
        layout.m.setAlpha(0f);
        layout.m.animate()
                .alpha(1f)
                .setDuration(180)
                .setStartDelay(70)
                .start();
        // A non-visible second view keeps its alpha untouched.
        if (layout.n.getVisibility() == View.VISIBLE) {
            layout.n.setAlpha(0f);
            layout.n.animate()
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
     * bar.e() runs only once the show animation has finished.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        bar.e();
    }
}
