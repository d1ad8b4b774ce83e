package app.panel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.geometry.Rect;
import app.geometry.Vector2;
import app.render2.GameApp;
import app.texture.GlTexture;
import app.texture.TextureRegion;
import app.texture.UvQuad;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingPanelTest {
    /** Slides along x from -1 (hidden) to +1 (shown), 1 unit per unit of speed. */
    static class Panel extends SlidingPanel {
        int changes;

        Panel() {
            super(new TextureRegion(new GlTexture(null, null), new UvQuad(0, 0, 1, 1)), 1, 0);
            halfWidth = halfHeight = 0.25f;
        }

        @Override public void prepareShape(Rect dst) { shownPosition.x = 1; }
        @Override public void updateShape(Rect dst) { hiddenPosition.x = -1; }
        @Override public boolean isFullyShown() { return center.x >= shownPosition.x; }
        @Override public boolean isFullyHidden() { return center.x <= hiddenPosition.x; }
        @Override public void onStateChanged() { changes++; }
    }

    static final Vector2 HIDDEN = new Vector2(-1, 0), SHOWN = new Vector2(1, 0);

    @Test
    public void slidesInAndOutAndHitTestsThePublishedShapeOnTheUiThread() {
        new GameApp() {
            @Override public void loadContent() {}
        };
        Panel panel = new Panel();
        panel.applyShape(new Rect());
        assertFalse("not published before the UI thread runs", panel.hitTest(HIDDEN));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel.hitTest(HIDDEN));

        panel.state = SlidingPanel.VisibilityState.SHOWING;
        panel.animate(0.8f);
        assertEquals(-0.2f, panel.center.x, 1e-6f);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("moving panels keep the last resting shape", panel.hitTest(HIDDEN));
        panel.animate(1.5f);
        assertEquals(SlidingPanel.VisibilityState.SHOWED, panel.state);
        assertEquals(1f, panel.center.x, 0f);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel.hitTest(SHOWN));
        assertFalse(panel.hitTest(HIDDEN));
        int changes = panel.changes;
        panel.animate(0.8f);
        assertEquals("resting panels do not report", changes, panel.changes);

        // a resize in mid-slide ends the slide
        panel.state = SlidingPanel.VisibilityState.HIDING;
        panel.animate(0.5f);
        panel.applyShape(new Rect());
        assertEquals(SlidingPanel.VisibilityState.HIDED, panel.state);
        assertEquals(-1f, panel.center.x, 0f);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel.hitTest(HIDDEN));
    }
}
