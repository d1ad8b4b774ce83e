package app.recording;

import static org.junit.Assert.*;

import app.audio.SoundBoard;
import app.channel.NoteOnMessage;
import app.collections.FileEntryList;
import app.midi.MidiFile;
import app.midi.MidiMessage;
import app.midi2.EndOfTrackEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class RecorderTest {
    final List<Integer> played = new ArrayList<>();
    final List<Long> playedAt = new ArrayList<>();
    final List<Integer> animated = new ArrayList<>();
    final CountDownLatch ended = new CountDownLatch(1);

    final SoundBoard board = new SoundBoard(null, (player, pitch) -> null) {
        @Override
        public void play(int pitch, float left, float right) {
            synchronized (played) {
                played.add(pitch);
                playedAt.add(System.nanoTime());
            }
        }
    };
    final Recorder recorder = new Recorder(board, new Recorder.Callback() {
        @Override public void onNote(int pitch) { synchronized (played) { animated.add(pitch); } }
        @Override public void onEnd() { ended.countDown(); }
    });

    private void record(int[] pitches, long[] gapsMs) throws InterruptedException {
        synchronized (recorder) {
            recorder.midi = new MidiFile(960, 4, 2, 120);
            recorder.running = true;
        }
        for (int i = 0; i < pitches.length; i++) {
            Thread.sleep(gapsMs[i]);
            recorder.hit(pitches[i], 100, 1f, 1f);
        }
    }

    /** 120 BPM at 960 PPQN: 1.92 ticks per millisecond between the moments the hits sounded. */
    private void assertTicks(int from, int to, int ticks) {
        assertEquals((playedAt.get(to) - playedAt.get(from)) / 1e6 * 1.92, ticks, 3);
    }

    @Test
    public void takeKeepsTheTimingOfItsHitsAndEndsAtStop() throws InterruptedException {
        assertFalse(recorder.isReady());
        record(new int[]{35, 38, 42}, new long[]{50, 100, 250});
        Thread.sleep(150);
        recorder.stop();
        assertTrue(recorder.modified);
        assertFalse(recorder.running);
        FileEntryList<MidiMessage> events = recorder.midi.tracks.get(1).events;
        assertEquals(7, events.size); // three note on/off pairs and the end of track
        assertEquals(0, events.get(0).getDeltaTicks());
        assertEquals(38, ((NoteOnMessage) events.get(2)).note);
        assertTicks(0, 1, events.get(2).getDeltaTicks());
        assertTicks(1, 2, events.get(4).getDeltaTicks());
        assertTrue(events.get(6) instanceof EndOfTrackEvent);
        assertTrue(events.get(6).getDeltaTicks() >= 150 * 1.92 - 2); // stop came 150 ms after the last hit
        assertEquals(List.of(35, 38, 42), played); // every hit sounds
        recorder.stop(); // a second stop adds nothing
        assertEquals(7, events.size);
    }

    @Test
    public void playbackFollowsTheTimingThenEnds() throws InterruptedException {
        record(new int[]{35, 38, 42}, new long[]{0, 120, 200});
        recorder.stop();
        played.clear();
        playedAt.clear();
        long t0 = System.nanoTime();
        recorder.start();
        assertTrue(ended.await(3, TimeUnit.SECONDS));
        assertTrue(recorder.finished);
        assertEquals(List.of(35, 38, 42), played);
        assertEquals(played, animated);
        assertEquals(120, (playedAt.get(1) - playedAt.get(0)) / 1e6, 50);
        assertEquals(200, (playedAt.get(2) - playedAt.get(1)) / 1e6, 50);
        assertEquals(0, (playedAt.get(0) - t0) / 1e6, 50);
    }
}
