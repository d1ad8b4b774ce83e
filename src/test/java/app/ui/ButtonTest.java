package app.ui;

import static org.junit.Assert.*;

import app.geometry.Vector2;
import app.overlay.OverlayRenderer;
import app.render.OneShotRenderer;
import app.texture.GlTexture;
import app.texture.TextureRegion;
import app.texture.UvQuad;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ButtonTest {
    final List<Object> clicks = new ArrayList<>();
    final PanelListener listener = clicks::add;
    static final Vector2 IN = new Vector2(0.5f, -0.5f), OUT = new Vector2(2, 0);

    static TextureRegion sheet() {
        GlTexture texture = new GlTexture(null, null);
        texture.width = texture.height = 64;
        return new TextureRegion(texture, new UvQuad(0, 0, 1, 1));
    }

    static <B extends Button> B placed(B b) {
        b.halfWidth = b.halfHeight = 1;
        return b;
    }

    @Test
    public void clickNeedsReleaseInsideBySamePointer() {
        ActionButton b = placed(new ActionButton(listener, sheet()));
        assertFalse(b.touchDown(OUT, 0));
        assertTrue(b.touchDown(IN, 0));
        assertEquals(1, b.frameIndex); // pressed column
        assertFalse("held by pointer 0", b.touchDown(IN, 1));
        b.touchUp(IN, 1);
        assertTrue(clicks.isEmpty());
        b.touchUp(OUT, 0);
        assertTrue(clicks.isEmpty());
        assertFalse(b.pressed);
        assertTrue(b.touchDown(IN, 1));
        b.touchUp(IN, 1);
        assertEquals(1, clicks.size());
        assertSame(b, clicks.get(0));
        assertEquals(0, b.frameIndex);
    }

    @Test
    public void toggleFlipsBeforeListenerAndResetKeepsItChecked() {
        final boolean[] seen = new boolean[1];
        ToggleButton[] t = new ToggleButton[1];
        t[0] = placed(new ToggleButton(btn -> seen[0] = t[0].checked, sheet()));
        t[0].touchDown(IN, 0);
        t[0].touchUp(IN, 0);
        assertTrue(seen[0]);
        assertEquals(2, t[0].frameIndex); // checked row, released
        t[0].touchDown(IN, 0);
        assertEquals(3, t[0].frameIndex);
        t[0].reset();
        assertTrue(t[0].checked);
        assertEquals(2, t[0].frameIndex);
        assertTrue(t[0].touchDown(IN, 2)); // reset released the held press
    }

    @Test
    public void oneShotStaysStartedAndBlinksUntilCleared() {
        OneShotRenderer r = placed(new OneShotRenderer(listener, sheet()));
        r.update(1f);
        assertEquals(0, r.state);
        r.touchDown(IN, 0);
        r.touchUp(IN, 0);
        assertTrue(r.started);
        r.update(0.1f);
        assertEquals(1, r.state);
        r.update(0.5f);
        assertEquals(0, r.state);
        r.touchDown(IN, 0);
        r.touchUp(IN, 0);
        assertTrue("a second click does not stop it", r.started);
        r.started = false;
        r.update(0.1f);
        assertEquals(0, r.frameIndex);
    }

    @Test
    public void overlayShowsStateSetFromOutside() {
        OverlayRenderer o = placed(new OverlayRenderer(listener, sheet()));
        o.touchDown(IN, 0);
        o.touchUp(IN, 0);
        assertEquals(0, o.state);
        o.state = 1;
        o.update(0.016f);
        assertEquals(2, o.frameIndex);
    }
}
