/*
 * Covers the file helpers around SourceResolver. It checks line files written and read by Records,
 * version-checked reads by VersionReader, and the MIDI number helpers in VarIntCodec. It also
 * checks PathUtils string rules and each resolver scheme: internal, root, asset, string, unknown
 * and external. Files are written through the resolver and checked in the app's files directory.
 */
package app.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.collections.FileEntryList;
import app.core.AssetSource;
import app.core.SourceResolver;
import app.format.Records;
import app.format.VarIntCodec;
import app.format.VersionReader;

/** The line and version files, the MIDI number helpers, paths and the resolver's file sources. */
@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {
    /**
     * One resolver on the app context, used to write and to read.
     */
    final SourceResolver files = new SourceResolver(RuntimeEnvironment.getApplication());

    static FileEntryList<String> lines(String... lines) {
        FileEntryList<String> list = new FileEntryList<>();
        for (String line : lines) list.add(line);
        return list;
    }

    void write(String uri, String text) throws IOException {
        // Try-with-resources closes the stream so the bytes are flushed before any read.
        try (OutputStream out = files.resolve(uri).openOutput()) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    File internal(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    @Test
    public void linesAreWrittenWithNewlinesBetweenAndReadBack() throws IOException {
        VirtualFile file = files.resolve("internal:lines.sav");
        Records.writeLines(file, lines("Version=1", "a b"));
        // Lines are joined by the system separator, with none after the last.
        assertEquals("Version=1" + System.lineSeparator() + "a b", new String(Files.readAllBytes(internal("lines.sav").toPath()), StandardCharsets.UTF_8));
        FileEntryList<?> read = (FileEntryList<?>) Records.readLines(file);
        assertEquals(2, read.size);
        assertEquals("a b", read.get(1));
        // An empty list truncates the file to zero bytes.
        Records.writeLines(file, lines());
        assertEquals(0, internal("lines.sav").length());
        assertEquals(0, ((FileEntryList<?>) Records.readLines(file)).size);
        // A missing file surfaces as a RuntimeException wrapping FileNotFoundException.
        RuntimeException missing = assertThrows(RuntimeException.class, () -> Records.readLines(files.resolve("internal:none.sav")));
        assertTrue(missing.getCause() instanceof FileNotFoundException);
    }

    @Test
    public void versionReaderKeepsOnlyTheAskedVersion() throws IOException {
        VirtualFile file = files.resolve("internal:v.sav");
        // A missing file, and an empty one, give null; the empty file is also deleted.
        assertNull(VersionReader.readVersion(file, 1));
        write("internal:v.sav", "");
        assertNull(VersionReader.readVersion(file, 1));
        assertFalse(internal("v.sav").exists());
        // A different version gives null and deletes the file.
        write("internal:v.sav", "Version=2\nx");
        assertNull(VersionReader.readVersion(file, 1));
        assertFalse(internal("v.sav").exists());
        write("internal:v.sav", VersionReader.versionLine(1) + "\nx");
        // The version line itself is kept as entry 0.
        FileEntryList<?> read = (FileEntryList<?>) VersionReader.readVersion(file, 1);
        assertEquals(2, read.size);
        assertEquals("Version=1", read.get(0));
        // An empty value, an extra '=', a non-number and a lowercase key are all refused.
        for (String bad : new String[]{"Version=", "Version=1=2", "Version=x", "version=1"}) {
            write("internal:v.sav", bad);
            assertThrows(bad, VersionReader.IncorrectVersionException.class, () -> VersionReader.readVersion(file, 1));
        }
    }

    @Test
    public void midiNumbersAreEncodedAndDecoded() {
        // 300 = 2 × 128 + 44, so the first byte is 0x80 | 2 and the second is 44 = 0x2C.
        assertArrayEquals(new byte[]{(byte) 0x82, 0x2C}, VarIntCodec.encodeVarInt(300));
        assertArrayEquals(new byte[]{0}, VarIntCodec.encodeVarInt(0));
        // The limits: 127 is the last one-byte value, 128 the first two-byte one, and 0x0FFFFFFF
        // the last that fits four bytes.
        for (int value : new int[]{127, 128, 0x0FFFFFFF}) {
            byte[] data = VarIntCodec.encodeVarInt(value);
            assertEquals(data.length, VarIntCodec.varIntSize(value));
            assertEquals(value, VarIntCodec.readVarInt(data, 0));
        }
        assertThrows(RuntimeException.class, () -> VarIntCodec.varIntSize(0x10000000));
        assertThrows(RuntimeException.class, () -> VarIntCodec.varIntSize(-1));
        // Four continuation bytes run past the four-byte limit.
        assertThrows(RuntimeException.class, () -> VarIntCodec.readVarInt(new byte[]{-1, -1, -1, -1, 0}, 0));

        byte[] data = new byte[5];
        // 500000 = 0x07A120 is written into bytes 1 to 3.
        VarIntCodec.writeBigEndian(data, 1, 500000, 3);
        assertEquals(500000, VarIntCodec.readBigEndian(data, 1, 3));
        // 256 does not fit one byte, and a negative value is refused below four bytes, yet four
        // bytes keep -2.
        assertThrows(IllegalArgumentException.class, () -> VarIntCodec.writeBigEndian(data, 0, 256, 1));
        assertThrows(IllegalArgumentException.class, () -> VarIntCodec.writeBigEndian(data, 0, -1, 2));
        VarIntCodec.writeBigEndian(data, 0, -2, 4);
        assertEquals(-2, VarIntCodec.readBigEndian(data, 0, 4));
        assertThrows(IllegalArgumentException.class, () -> VarIntCodec.readBigEndian(data, 0, 5));

        byte[] mark = {'M', 'T'};
        assertTrue(VarIntCodec.matchesAt(new byte[]{0, 'M', 'T'}, 1, mark));
        // At offset 2 the mark would run past the end, so it does not match.
        assertFalse(VarIntCodec.matchesAt(new byte[]{0, 'M', 'T'}, 2, mark));
    }

    @Test
    public void pathsAreSplitAndJoined() {
        // Joining trims slashes on both sides and ignores an empty first part.
        assertEquals("a/b", PathUtils.join("/a/", "b"));
        assertEquals("b", PathUtils.join("", "b"));
        assertEquals("a/b", PathUtils.normalize("\\a\\b//"));
        assertEquals("a", PathUtils.getScheme("a:b:c"));
        // Only the first scheme and the slash after it are removed; later colons stay.
        assertEquals("b:c", PathUtils.stripScheme("a:/b:c"));
        assertThrows(IllegalArgumentException.class, () -> PathUtils.stripScheme("nocolon"));
        assertEquals("gz", PathUtils.getExtension("x.tar.gz"));
        assertEquals("", PathUtils.getExtension("x"));
        // makeUri trims the path's slashes before adding the scheme.
        assertEquals("internal:x", PathUtils.makeUri("internal", "/x/"));
        assertEquals("b.mid", PathUtils.fileName("internal:a/b.mid"));
        assertEquals("b.mid", PathUtils.fileName("internal:b.mid"));
    }

    @Test
    public void eachSchemeResolvesToItsStore() throws IOException {
        write("internal:t.txt", "hi");
        VirtualFile file = files.resolve("internal:t.txt");
        // readString ends the text with a newline even though none was written.
        assertEquals("hi\n", file.readString());
        assertEquals("internal:t.txt", file.getName());
        file.verifyExists();
        // The root scheme with an absolute path reaches the same file.
        assertEquals("hi\n", files.resolve(PathUtils.makeUri("root", internal("t.txt").getAbsolutePath())).readString());
        file.delete();
        // After a delete, both the existence check and a second delete fail.
        assertThrows(FileNotFoundException.class, file::verifyExists);
        assertThrows(IOException.class, file::delete);

        String pattern = RuntimeEnvironment.getApplication().getAssets().list("rhythm_patterns")[0];
        VirtualFile asset = files.resolve("asset:rhythm_patterns/" + pattern);
        asset.verifyExists();
        assertTrue(asset.lock() instanceof AssetSource.AssetDescriptor);
        assertEquals("asset:rhythm_patterns/" + pattern, asset.getName());
        // Assets can only be read.
        assertThrows(RuntimeException.class, asset::openOutput);
        assertEquals("Drums", files.resolve("string:app_name").readString());
        // An unknown string resource and an unknown scheme fail at resolve time.
        assertThrows(RuntimeException.class, () -> files.resolve("string:no_such_string"));
        assertThrows(RuntimeException.class, () -> files.resolve("web:x"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Removed storage, then mounted storage without permission, then a missing file with
        // permission each give their own exception.
        assertThrows(UnsupportedOperationIOException.class, () -> files.resolve("external:a.mp3").openInput());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertThrows(WrappedIOException.class, () -> files.resolve("external:a.mp3").openInput());
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertThrows(FileNotFoundException.class, () -> files.resolve("external:a.mp3").openInput());
    }
}
