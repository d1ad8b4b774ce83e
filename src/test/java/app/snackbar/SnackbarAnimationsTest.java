/*
 * Drives the snackbar show and hide listeners and the dismiss runnable directly. It checks the
 * alpha values and animation timings they set on the message and action views, and the callbacks
 * they fire. Events are logged as shown or hidden with a reason code. The last test runs a real
 * show and dismiss on the main looper.
 */
package app.snackbar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.BarAttachListener;

import freed0m.dev.drums_free.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnackbarAnimationsTest {
    final List<String> events = new ArrayList<>();

    Snackbar bar(boolean withAction) {
        // Material views need a themed context to inflate.
        FrameLayout root = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.FilePickerTheme));
        Snackbar bar = Snackbar.make(root, "saved", Snackbar.LENGTH_LONG);
        if (withAction) bar.setAction("undo", v -> { });
        bar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override public void onShown(Snackbar b) { events.add("shown"); }
            @Override public void onDismissed(Snackbar b, int event) { events.add("hidden " + event); }
        });
        return bar;
    }

    static SnackbarContentLayout content(Snackbar bar) {
        // The content layout is the bar view's first child.
        return (SnackbarContentLayout) ((ViewGroup) bar.getView()).getChildAt(0);
    }

    @Test
    public void showFadesInThenTellsShownAndHideFadesOutThenTellsHiddenWithReason() {
        Snackbar bar = bar(true);
        View message = content(bar).getMessageView(), action = content(bar).getActionView();
        SnackbarShownListener shown = new SnackbarShownListener(bar);
        // Start sets both alphas to 0 and queues 180 ms fades delayed by 70 ms, and reports
        // nothing yet.
        shown.onAnimationStart(null);
        assertEquals(0f, message.getAlpha(), 0f);
        assertEquals(0f, action.getAlpha(), 0f);
        assertEquals(180, message.animate().getDuration());
        assertEquals(70, message.animate().getStartDelay());
        assertEquals(70, action.animate().getStartDelay());
        assertTrue(events.isEmpty());
        // Shown is reported only at the end of the animation.
        shown.onAnimationEnd(null);
        assertEquals("[shown]", events.toString());

        SnackbarHideListener hide = new SnackbarHideListener(bar, 1);
        hide.onAnimationStart(null);
        // The hide start resets alpha to 1 and fades out with no delay. The reason 1 passed in is
        // reported at the end.
        assertEquals(1f, message.getAlpha(), 0f);
        assertEquals(180, action.animate().getDuration());
        assertEquals(0, action.animate().getStartDelay());
        hide.onAnimationEnd(null);
        assertEquals("[shown, hidden 1]", events.toString());
    }

    @Test
    public void hiddenActionKeepsItsAlpha() {
        Snackbar bar = bar(false);
        View action = content(bar).getActionView();
        // Without an action the action view is not visible, so the listeners must leave its alpha
        // alone.
        assertNotEquals(View.VISIBLE, action.getVisibility());
        action.setAlpha(0.5f);
        new SnackbarShownListener(bar).onAnimationStart(null);
        assertEquals(0.5f, action.getAlpha(), 0f);
        new SnackbarHideListener(bar, 0).onAnimationStart(null);
        assertEquals(0.5f, action.getAlpha(), 0f);
        assertEquals(1f, content(bar).getMessageView().getAlpha(), 0f);
    }

    @Test
    public void dismissRunnableDismissesAShownBarWithReasonThree() {
        Snackbar bar = bar(true);
        bar.show();
        // Idling the main looper for a second lets the show run through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bar.isShownOrQueued());
        // Dismissing through the runnable reports reason 3.
        new SnackbarDismissRunnable(new BarAttachListener(bar)).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(events.contains("hidden 3"));
        assertFalse(bar.isShownOrQueued());
    }
}
