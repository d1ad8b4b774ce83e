/*
 * Writes a small two-track MIDI file with MidiFile and reads it back. It checks notes, delta
 * times, tempo, track count and byte-for-byte rewriting. It then patches single bytes of that same
 * output to check which files are refused as malformed and which as unsupported.
 */
package app.midi;

import static org.junit.Assert.*;

import app.channel.NoteOffMessage;
import app.channel.NoteOnMessage;
import app.midi2.EndOfTrackEvent;
import app.midierror.MalformedMidiException;
import app.midierror.UnsupportedMidiException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import org.junit.Test;

public class MidiFileTest {
    private static byte[] take() throws IOException {
        // Per the assertions below, 960 is the PPQN, 2 is the track count and 120 is the tempo.
        MidiFile midi = new MidiFile(960, 4, 2, 120);
        midi.tracks.get(1).add(new NoteOnMessage(0, 9, 38, 127));
        midi.tracks.get(1).add(new NoteOffMessage(0, 9, 38, 0));
        // 20000 is over 16383, so it takes three variable-length bytes.
        midi.tracks.get(1).add(new NoteOnMessage(20000, 9, 42, 76)); // a 3-byte delta
        midi.tracks.get(1).add(new EndOfTrackEvent(5));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        midi.write(out);
        return out.toByteArray();
    }

    private static MidiFile read(byte[] bytes) throws IOException {
        return new MidiFile(new ByteArrayInputStream(bytes));
    }

    @Test
    public void writtenTakeReadsBackWithItsNotesTimingAndTempo() throws IOException {
        MidiFile back = read(take());
        assertEquals(960, back.ppqn);
        assertEquals(120, back.tempo);
        assertEquals(2, back.tracks.size);
        assertEquals(4, back.tracks.get(1).events.size);
        NoteOnMessage second = (NoteOnMessage) back.tracks.get(1).events.get(2);
        assertEquals(20000, second.getDeltaTicks());
        assertEquals(42, second.note);
        assertEquals(76, second.velocity);
        assertEquals(9, second.getChannel());
        assertTrue(back.tracks.get(1).events.get(1) instanceof NoteOffMessage);
        assertEquals(5, back.tracks.get(1).events.get(3).getDeltaTicks());
        // and it writes again to the same bytes
        ByteArrayOutputStream again = new ByteArrayOutputStream();
        back.write(again);
        // take() is rebuilt here, so the bytes written after a read must equal a fresh write.
        assertArrayEquals(take(), again.toByteArray());
        // 120 BPM at 960 PPQN: one second is 1920 ticks
        assertEquals(1920, back.nanosToTicks(1_000_000_000L));
    }

    private static void assertFails(Class<? extends IOException> kind, byte[] bytes) {
        try {
            read(bytes);
            fail("read " + Arrays.toString(bytes));
        } catch (IOException e) {
            // The exact class is compared, so a subclass of the expected exception fails.
            assertEquals(kind, e.getClass());
        }
    }

    private static byte[] with(int index, int value) throws IOException {
        byte[] b = take();
        b[index] = (byte) value;
        return b;
    }

    @Test
    public void malformedFilesAreRefused() throws IOException {
        byte[] good = take();
        // Ten bytes are shorter than the 14-byte header.
        assertFails(MalformedMidiException.class, Arrays.copyOf(good, 10));          // short header
        assertFails(MalformedMidiException.class, with(0, 'X'));                      // no MThd
        // Byte 7 is the low byte of the header length.
        assertFails(MalformedMidiException.class, with(7, 7));                        // header length
        assertFails(MalformedMidiException.class, Arrays.copyOf(good, good.length - 3)); // truncated chunk
    }

    @Test
    public void unsupportedFilesAreRefused() throws IOException {
        // Byte 9 is the low byte of the format, and byte 11 the low byte of the track count.
        assertFails(UnsupportedMidiException.class, with(9, 0));                       // format 0
        assertFails(UnsupportedMidiException.class, with(11, 3));                      // three tracks
        // A set high bit in byte 12 marks an SMPTE time base.
        assertFails(UnsupportedMidiException.class, with(12, 0x83));                   // SMPTE time base
        assertFails(UnsupportedMidiException.class, with(14, 'X'));                    // not an MTrk chunk
        // track 0 starts at 14: MTrk, length, then time signature (delta, FF, 58) at 22..24
        assertFails(UnsupportedMidiException.class, with(24, 0x01));                   // unknown meta type
        // The time signature occupies bytes 22 to 29, so the tempo's delta and FF take 30 and 31,
        // and byte 32 is its meta type.
        assertFails(UnsupportedMidiException.class, with(32, 0x03));                   // tempo turned into a name: no tempo
    }
}
