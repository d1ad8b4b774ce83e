package freed0m.dev.drums_free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import app.areaselect.AreaSelectScene;
import app.drums.BaseDrumScreen;
import freed0m.dev.drums_free.stubs.GLES20StandIn;
import freed0m.dev.drums_free.stubs.GLES20StandIn.Quad;
import freed0m.dev.drums_free.stubs.GLSurfaceViewStandIn;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher as a user meets it: GL surface 1280x720, frames driven here (the GL thread). */
@RunWith(RobolectricTestRunner.class)
public class DrumsFreeRunnerTest {
    ActivityController<DrumsFreeRunner> controller;
    DrumsFreeRunner activity;

    @Before public void start() {
        controller = Robolectric.buildActivity(DrumsFreeRunner.class).setup();
        activity = controller.get();
        GLSurfaceViewStandIn.surface(activity.view, 1280, 720);
        frame();
    }

    void frame() {
        GLSurfaceViewStandIn.frame(activity.view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    AreaSelectScene menu() { return (AreaSelectScene) activity.game.screen; }

    // A1
    @Test public void startShowsFourBobbingKitButtonsAndBuyInsideTheScreen() throws Exception {
        List<Quad> before = GLES20StandIn.drawn();
        assertEquals(5, before.size());
        for (int i = 0; i < 5; i++) {
            Quad q = before.get(i);
            assertArrayEquals((i < 4 ? menu().buttons[i] : menu().buyButton).region.quad.vertices, q.uv, 0);
            assertTrue(q.left >= 0 && q.right <= 1280 && q.bottom >= 0 && q.top <= 720);
        }
        Thread.sleep(40);
        frame();
        List<Quad> after = GLES20StandIn.drawn();
        boolean moved = false;
        for (int i = 0; i < 4; i++) moved |= before.get(i).left != after.get(i).left || before.get(i).top != after.get(i).top;
        assertTrue(moved);
        assertEquals(before.get(4).left, after.get(4).left, 0);
    }

    // A2
    @Test public void backOnTheMenuFinishesTheActivity() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        frame();
        assertTrue(activity.isFinishing());
    }

    void tap(Quad q) {
        float x = (q.left + q.right) / 2, y = 720 - (q.bottom + q.top) / 2;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            frame();
        }
    }

    // A3
    @Test public void buyOpensTheStorePageUnlessTheFullVersionResolvesItsStartAction() {
        Quad buy = GLES20StandIn.drawn().get(4);
        tap(buy);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=studio.example.drums_full", store.getDataString());
        ResolveInfo full = new ResolveInfo();
        full.activityInfo = new ActivityInfo();
        full.activityInfo.packageName = "studio.example.drums_full";
        full.activityInfo.name = "studio.example.drums_full.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("studio.example.drums_full.START_MAIN_ACTIVITY"), full);
        tap(buy);
        assertEquals("studio.example.drums_full.START_MAIN_ACTIVITY", shadowOf(activity).getNextStartedActivity().getAction());
    }

    // A16
    @Test public void pausePausesTheMusicAndWritesTheSettingsAndResumeGoesOn() throws Exception {
        BaseDrumScreen game = (BaseDrumScreen) activity.game;
        File settings = new File(activity.getFilesDir(), "settings.sav");
        assertTrue(game.fileStore.setDataSource("asset:sounds/38.wav"));
        assertTrue(game.fileStore.start());
        frame();
        assertFalse("frames alone write no settings", settings.exists());
        controller.pause();
        GLSurfaceViewStandIn.events(activity.view);
        assertFalse(game.fileStore.isPlaying());
        assertEquals(List.of("Version=1", "Rating dialog: is_show_rating_dialog=true rating_count=0"),
                Files.readAllLines(settings.toPath()));
        controller.resume();
        frame();
        assertTrue(game.fileStore.isPlaying());
    }

    @Test public void aTouchPressesTheButtonDrawnUnderIt() {
        Quad hipHop = GLES20StandIn.drawn().get(1);
        float x = (hipHop.left + hipHop.right) / 2, y = 720 - (hipHop.bottom + hipHop.top) / 2;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frame();
        assertTrue(menu().buttons[1].pressed);
        assertFalse(menu().buttons[3].pressed || menu().buttons[0].pressed || menu().buyButton.pressed);
    }

    @Test public void aNewSurfaceSizeKeepsTheScreenAndItsListeners() {
        AreaSelectScene shown = menu();
        int listeners = activity.game.eventQueue.list.size;
        GLSurfaceViewStandIn.surface(activity.view, 1920, 1080);
        frame();
        assertSame(shown, menu());
        assertEquals(listeners, activity.game.eventQueue.list.size);
        Quad buy = GLES20StandIn.drawn().get(4);
        assertEquals(1920, buy.right, 0.5);
        assertEquals(1080, buy.top, 0.5);
    }
}
