/*
 * Loads a small bitmap font described in the BMFont text format and checks its metrics, texture
 * path and glyph texture coordinates. It also checks measured widths and the vertices drawn for
 * centred text. The font file is written into the app's files folder and read through a
 * SourceResolver with an internal: path, and its texture is looked up in the same folder.
 */
package app.font;

import static org.junit.Assert.*;

import app.core.SourceResolver;
import app.sprite.SpriteBatch;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapFontTest {
    /**
     * Three glyphs: A (65) and B (66) from a 64 × 32 page, and a space (32) that only advances 4.
     */
    static final String FNT = "info face=\"Test\" size=16 bold=0\n"
            + "common lineHeight=16 base=12 scaleW=64 scaleH=32 pages=1 packed=0\n"
            + "page id=0 file=\"test.png\"\nchars count=3\n"
            + "char id=65   x=0     y=0     width=8     height=10    xoffset=0     yoffset=2     xadvance=9     page=0\n"
            + "char id=66   x=8     y=16    width=8     height=10    xoffset=1     yoffset=2     xadvance=10    page=0\n"
            + "char id=32   x=16    y=0     width=0     height=0     xoffset=0     yoffset=0     xadvance=4     page=0\n";

    static BitmapFont load() throws Exception {
        return load("fonts/");
    }

    static BitmapFont load(String dir) throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), dir);
        folder.mkdirs();
        Files.write(new File(folder, "test.fnt").toPath(), FNT.getBytes("UTF-8"));
        // No first argument is passed; the path is internal: followed by the folder and the file
        // name.
        return new BitmapFont(null, new SourceResolver(RuntimeEnvironment.getApplication()), "internal:" + dir + "test.fnt");
    }

    @Test
    public void parsesGlyphsAndMeasuresLines() throws Exception {
        BitmapFont font = load();
        assertEquals(16, font.lineHeight);
        assertEquals(12, font.base);
        assertEquals("internal:fonts/test.png", font.texture.fileHandle.getName());
        float[] uv = font.getGlyph('B').region.vertices;
        // bottom-left corner: u = 8/64, v = (16+10)/32
        assertEquals(0.125f, uv[0], 1e-6f);
        assertEquals(26f / 32, uv[1], 1e-6f);
        // unscaled until a caller sets its scale
        assertEquals(9 + 10, font.measureWidth("AB", 0), 1e-6f);
        // a font file with no directory finds its texture beside it
        assertEquals("internal:test.png", load("").texture.fileHandle.getName());
        font.scale = 0.5f;
        // The space counts too: 9 + 10 + 4 + 9 = 32, halved to 16.
        assertEquals((9 + 10 + 4 + 9) * 0.5f, font.measureWidth("AB A", 0), 1e-6f);
        // Measuring from index 3 covers only the A after the newline: 9 × 0.5.
        assertEquals(4.5f, font.measureWidth("AB\nA", 3), 1e-6f);
        try {
            // A character with no glyph, such as ?, throws instead of being skipped.
            font.measureWidth("?", 0);
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void drawsCentredTextIntoTheBatch() throws Exception {
        BitmapFont font = load();
        font.scale = 1;
        // No first argument here either; the test reads the batch's vertex buffer directly.
        SpriteBatch batch = new SpriteBatch(null, 10);
        font.draw(batch, "AB", 0, 0, BitmapFont.HAlign.CENTER, BitmapFont.VAlign.TOP);
        assertEquals(16, batch.count);
        assertSame(font.texture, batch.texture);
        // "AB" is 19 wide, so it starts at -9.5; A hangs 2 below the line top and is 10 high
        assertEquals(-9.5f, batch.vertexBuffer.get(0), 1e-6f);
        assertEquals(-12f, batch.vertexBuffer.get(1), 1e-6f);
        assertEquals(-2f, batch.vertexBuffer.get(5), 1e-6f);
        // B starts after A's advance plus its own offset
        assertEquals(0.5f, batch.vertexBuffer.get(8), 1e-6f);
    }
}
