package app.texture;

import static org.junit.Assert.*;

import app.core.SourceResolver;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextureAtlasTest {
    static final String ATLAS = "\nmenu.png\nsize: 256, 128\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n"
            + "area_btn_classic\n  rotate: false\n  xy: 0, 0\n  size: 128, 64\n  orig: 128, 64\n  offset: 0, 0\n  index: -1\n"
            + "pad\n  xy: 128, 0\n  size: 64, 32\n  index: 2\n"
            + "grid_split_2_1_right\n  xy: 0, 64\n  size: 128, 64\n  index: -1\n"
            + "col_split_2_2_down\n  xy: 128, 64\n  size: 128, 64\n  index: -1\n";

    static TextureAtlas load() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        Files.write(new File(dir, "menu.atlas").toPath(), ATLAS.getBytes("UTF-8"));
        SourceResolver files = new SourceResolver(RuntimeEnvironment.getApplication());
        TextureAtlasData data = new TextureAtlasData(files, "internal:menu.atlas");
        GlTexture texture = new GlTexture(null, files.resolve("internal:" + data.textureName));
        texture.width = 256;
        texture.height = 128;
        return new TextureAtlas(data, texture);
    }

    /** left, top, right, bottom of quad i, from its bottom-left and top-right corners. */
    static float[] ltrb(UvQuad q, int i) {
        float[] v = q.vertices;
        return new float[] {v[i * 8], v[i * 8 + 5], v[i * 8 + 4], v[i * 8 + 1]};
    }

    @Test
    public void parsesRegionsIndexKeysAndSplitTiles() throws Exception {
        TextureAtlas atlas = load();
        assertEquals("menu.png", atlas.data.textureName);
        TextureRegion button = atlas.findRegion("area_btn_classic");
        assertArrayEquals(new float[] {0, 0, 0.5f, 0.5f}, ltrb(button.quad, 0), 1e-6f);
        assertEquals(2f, button.getAspectRatio(), 1e-6f);
        // index >= 0 is part of the key
        assertArrayEquals(new float[] {0.5f, 0, 0.75f, 0.25f}, ltrb(atlas.findRegion("pad_2").quad, 0), 1e-6f);
        try {
            atlas.findRegion("pad");
            fail();
        } catch (RuntimeException expected) {
        }
        // right: tiles left to right
        UvQuad grid = atlas.findRegion("grid_split_2_1_right").quad;
        assertEquals(16, grid.vertices.length);
        assertArrayEquals(new float[] {0.25f, 0.5f, 0.5f, 1f}, ltrb(grid, 1), 1e-6f);
        // down: column by column, so tile 1 is the lower tile of the first column
        UvQuad col = atlas.findRegion("col_split_2_2_down").quad;
        assertEquals(32, col.vertices.length);
        assertArrayEquals(new float[] {0.5f, 0.75f, 0.75f, 1f}, ltrb(col, 1), 1e-6f);
    }

    @Test
    public void slicesButtonSheetRowByRow() throws Exception {
        TextureRegion[] frames = load().findRegion("area_btn_classic").slice(1, 2, 2);
        assertEquals(4, frames.length);
        assertArrayEquals(new float[] {0.25f, 0, 0.5f, 0.25f}, ltrb(frames[1].quad, 0), 1e-6f);
        assertArrayEquals(new float[] {0, 0.25f, 0.25f, 0.5f}, ltrb(frames[2].quad, 0), 1e-6f);
        assertEquals(8, frames[3].quad.vertices.length);
        assertEquals(2f, frames[3].getAspectRatio(), 1e-6f);
    }
}
