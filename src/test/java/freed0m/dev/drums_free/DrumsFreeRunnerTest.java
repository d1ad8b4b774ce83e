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
import app.ads2.AdErrorWithResponse;
import app.events.MixerScreen;
import app.session.SessionConnector;
import freed0m.dev.drums_free.stubs.GLES20StandIn;
import freed0m.dev.drums_free.stubs.GLES20StandIn.Quad;
import freed0m.dev.drums_free.stubs.GLSurfaceViewStandIn;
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

    /**
     * Renders once on a 1280x720 surface so that drawn() already holds the menu.
     */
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

    @Test public void startShowsFourBobbingKitButtonsAndBuyInsideTheScreen() throws Exception {
        // Draw order is the four kit buttons, then buy. Each quad must use its menu.png region's
        // coordinates and lie on the surface.
        List<Quad> before = GLES20StandIn.drawn();
        assertEquals(5, before.size());
        String[] regions = {"area_btn_classic", "area_btn_hip_hop", "area_btn_ethnic", "area_btn_jazz", "area_btn_buy"};
        for (int i = 0; i < 5; i++) {
            Quad q = before.get(i);
            assertArrayEquals(regions[i], activity.game.getAtlas("menu.png").findRegion(regions[i]).quad.vertices, q.uv, 0);
            assertTrue(q.left >= 0 && q.right <= 1280 && q.bottom >= 0 && q.top <= 720);
        }
        // Real time has to pass for the bobbing to move the kit buttons. The buy button at index 4
        // keeps its left edge.
        Thread.sleep(40);
        frame();
        List<Quad> after = GLES20StandIn.drawn();
        boolean moved = false;
        for (int i = 0; i < 4; i++) moved |= before.get(i).left != after.get(i).left || before.get(i).top != after.get(i).top;
        assertTrue(moved);
        assertEquals(before.get(4).left, after.get(4).left, 0);
    }

    @Test public void backOnTheMenuFinishesTheActivity() {
        activity.onBackPressed();
        // Back is acted on during a frame, so the activity finishes only after frame().
        assertFalse(activity.isFinishing());
        frame();
        assertTrue(activity.isFinishing());
    }

    void tap(Quad q) {
        // Quads use GL pixels with y up and touches use y down, so a quad spanning 100 to 200 is
        // tapped at y = 720 − 150 = 570.
        float x = (q.left + q.right) / 2, y = 720 - (q.bottom + q.top) / 2;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            frame();
        }
    }

    @Test public void buyOpensTheStorePageUnlessTheFullVersionResolvesItsStartAction() {
        Quad buy = GLES20StandIn.drawn().get(4);
        tap(buy);
        // When nothing resolves the full version's start action, the tap opens its store page.
        // Once the package manager resolves that action, the same tap starts it instead.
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

    // The app's load callbacks on the ad stand-in
    @Test public void afterAFailedAdLoadAKitOpensAtOnceAndTheNextAdLoads() {
        SessionConnector connector = activity.sessionConnector;
        connector.client = null; // the load failed: no interstitial
        // Delivers a no-fill failure with code 3 the way a load callback receives it.
        connector.connectionCallbacks.onFailed(new AdErrorWithResponse(3, "No fill", "dom", null, null));
        tap(GLES20StandIn.drawn().get(0));
        assertTrue(activity.game.screen instanceof MixerScreen);
        // The kit opens without waiting for an ad, and by then a new load has given the connector
        // a client.
        assertNotNull(connector.client);
    }

    @Test public void aNewSurfaceSizeKeepsTheScreenAndItsListeners() {
        AreaSelectScene shown = menu();
        // Counted before the resize, so listeners registered a second time would show up here.
        int listeners = activity.game.eventQueue.listeners.size;
        GLSurfaceViewStandIn.surface(activity.view, 1920, 1080);
        frame();
        assertSame(shown, menu());
        assertEquals(listeners, activity.game.eventQueue.listeners.size);
        Quad buy = GLES20StandIn.drawn().get(4);
        // The buy button's right and top edges follow the new surface to within half a pixel.
        assertEquals(1920, buy.right, 0.5);
        assertEquals(1080, buy.top, 0.5);
    }
}
