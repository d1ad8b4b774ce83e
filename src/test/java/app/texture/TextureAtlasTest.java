/*
 * Loads the classic kit's atlas through the running activity and checks that regions become
 * texture coordinates divided by the 1024-pixel page, and that slicing cuts equal frames row by
 * row.
 */
package app.texture;

import static org.junit.Assert.*;

import freed0m.dev.drums_free.DrumsFreeRunner;
import freed0m.dev.drums_free.stubs.GLSurfaceViewStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureAtlasTest {
    /** left, top, right, bottom of quad i, from its bottom-left and top-right corners. */
    static float[] ltrb(UvQuad q, int i) {
        // Each quad takes 8 floats, u and v for four corners. Corner 0 gives left and bottom, and
        // corner 2 gives right and top; v grows downward, so top is the smaller value.
        float[] v = q.vertices;
        return new float[] {v[i * 8], v[i * 8 + 5], v[i * 8 + 4], v[i * 8 + 1]};
    }

    /** The classic kit's atlas as the game loads it: classic.png is 1024x1024. */
    @Test
    public void regionsArePixelRectanglesOverTheLoadedTextureAndSheetsSliceRowByRow() {
        DrumsFreeRunner activity = Robolectric.buildActivity(DrumsFreeRunner.class).setup().get();
        GLSurfaceViewStandIn.surface(activity.view, 1280, 720);
        TextureAtlas atlas = activity.game.getAtlas("classic.png");
        TextureRegion background = atlas.findRegion("area_background"); // xy: 0, 0  size: 256, 192
        // 256/1024 = 0.25 and 192/1024 = 0.1875, and the aspect ratio is 256/192 = 4/3.
        assertArrayEquals(new float[] {0, 0, 0.25f, 0.1875f}, ltrb(background.quad, 0), 1e-6f);
        assertEquals(4 / 3f, background.getAspectRatio(), 1e-6f);
        // xy: 840, 0  size: 128, 128; released and pressed in the top row, checked below
        TextureRegion[] frames = atlas.findRegion("area_buttonRecord").slice(1, 2, 2);
        assertEquals(4, frames.length);
        // Frames are 64 pixels square. Frame 1 is the right half of the top row (904 to 968) and
        // frame 2 the left half of the second row (v from 64 to 128).
        assertArrayEquals(new float[] {904 / 1024f, 0, 968 / 1024f, 64 / 1024f}, ltrb(frames[1].quad, 0), 1e-6f);
        assertArrayEquals(new float[] {840 / 1024f, 64 / 1024f, 904 / 1024f, 128 / 1024f}, ltrb(frames[2].quad, 0), 1e-6f);
        assertEquals(1f, frames[3].getAspectRatio(), 1e-6f);
    }
}
