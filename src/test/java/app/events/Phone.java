package app.events;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;
import app.filelist.FilePickerTest;
import app.geometry.Rect;
import com.games_for_rest.drum_kit_android.activities.ActivityOpenFile;
import app.drums.SubScreen;
import app.geometry.Vector2;
import app.render2.Renderer;
import freed0m.dev.drums_free.DrumsFreeRunner;
import freed0m.dev.drums_free.stubs.GLSurfaceViewStandIn;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launcher on a w×h surface (display the same size): frames, touches at world points, back. */
class Phone {
    /**
     * Surface size in pixels; h is also used to flip the y of touches.
     */
    final int w, h;
    final ActivityController<DrumsFreeRunner> controller;
    final DrumsFreeRunner activity;

    Phone(int w, int h) {
        this.w = w;
        this.h = h;
        // At mdpi one dp is one pixel, so the display is exactly w × h pixels, matching the
        // surface.
        RuntimeEnvironment.setQualifiers("w" + w + "dp-h" + h + "dp-mdpi");
        app.main.Platform.get().view.screenSize = null; // another display: its size is read again
        controller = Robolectric.buildActivity(DrumsFreeRunner.class).setup();
        activity = controller.get();
        GLSurfaceViewStandIn.surface(activity.view, w, h);
        frames(3);
    }

    SubScreen game() { return (SubScreen) activity.game; }

    /** Frames 16 ms apart (the screens animate by System.nanoTime, the looper by its own clock). */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            GLSurfaceViewStandIn.frame(activity.view);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            sleep(16);
        }
    }

    /** Real time passing (System.nanoTime is the real clock here). */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Frames until the condition holds (at most 3 s of them). */
    void until(java.util.function.BooleanSupplier done) {
        // 180 frames of 16 ms is about 2.9 s; the loop stops as soon as done holds, and simply
        // returns if it never does.
        for (int i = 0; i < 180 && !done.getAsBoolean(); i++) frames(1);
    }

    /** Pauses the activity as the system does; its last frame runs the pause. */
    void pause() {
        controller.pause();
        GLSurfaceViewStandIn.events(activity.view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the menu button of kit i and lets the interstitial close: the kit screen. */
    MixerScreen openKit(int i) {
        // Valid only while the area-select scene is the current screen; the four frames let the
        // change of screen finish before the cast.
        tap(((app.areaselect.AreaSelectScene) game().screen).buttons[i].center);
        frames(4);
        return (MixerScreen) game().screen;
    }

    /** Touches the pixel over world point p of the current screen. */
    void touch(int action, Vector2 p) {
        float[] m = ((Renderer<?>) game().screen).viewMatrix.values;
        // Inverts the view matrix, read as scale in m[0] and m[5] and translation in m[12] and
        // m[13], then flips y because touch y grows downward. E.g. with scale 1 and no
        // translation, world (100, 20) on a 720-high surface touches pixel (100, 700).
        float x = (p.x - m[12]) / m[0], y = h - (p.y - m[13]) / m[5];
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; the last argument is the meta state.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        activity.dispatchTouchEvent(e);
        // Dispatch has already returned, so the event can go back to the pool.
        e.recycle();
    }

    void drag(Vector2 from, Vector2 to) {
        touch(MotionEvent.ACTION_DOWN, from);
        frames(1);
        // Four moves at quarters of the way, e.g. from x 0 to 100 they pass 25, 50, 75 and 100,
        // each followed by a frame.
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, new Vector2(from.x + (to.x - from.x) * i / 4, from.y + (to.y - from.y) * i / 4));
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, to);
        frames(2);
    }

    void tap(Rect r) {
        tap(r.center);
    }

    void tap(Vector2 p) {
        touch(MotionEvent.ACTION_DOWN, p);
        // The frame between down and up lets the screen see the press before the release.
        frames(1);
        touch(MotionEvent.ACTION_UP, p);
        frames(2);
    }

    /** Opens the picker that the launcher started for its result, on the given page, and taps the row with this text. */
    ActivityOpenFile choose(int page, String row) {
        // Takes the launcher's next start-for-result, which removes it from the queue, so each
        // call needs a fresh start such as a LOAD tap.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is built from the very intent the launcher sent, so it gets the launcher's
        // mode extra.
        ActivityOpenFile picker = Robolectric.buildActivity(ActivityOpenFile.class, started).setup().get();
        ((ViewPager2) picker.findViewById(picker.resourceHelper.getResourceId("view_pager_files", "id"))).setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // find matches only shown views, which is why the page is set and the looper idled first.
        FilePickerTest.find(picker.getWindow().getDecorView(), row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** Answers the picker's open question and hands the picker's own result back to the launcher. */
    void open(ActivityOpenFile picker) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's own intent is passed as the request, and its result code and data go to the
        // launcher's result handling.
        shadowOf(activity).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        frames(2);
    }

    void back() {
        activity.onBackPressed();
        frames(2);
    }
}
