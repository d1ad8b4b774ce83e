/*
 * Exercises recording and playback of drum takes on the kit screen. Taps on drums are recorded,
 * and STOP saves them as a MIDI file whose note order and tick gaps are read back. PLAY and REPEAT
 * are then checked against sound-pool playbacks and drum animation. Sounds are counted per asset
 * path through the sound pool shadow. Timing is measured with System.nanoTime because playback
 * runs in real time on a worker thread. The second test shows that PLAY with no take opens the
 * MIDI picker, and that a pattern picked through LOAD starts playing.
 */
package app.events;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.channel.NoteOnMessage;
import app.collections.FileEntryList;
import app.drums2.Drum;
import app.midi.MidiFile;
import app.midi.MidiMessage;
import app.midi2.EndOfTrackEvent;
import app.render.OneShotRenderer;
import com.games_for_rest.drum_kit_android.activities.ActivityOpenFile;
import freed0m.dev.drums_free.stubs.SoundPoolStandIn;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** Records a take and saves it, plays it back (and REPEAT), through taps on the kit screen. */
@RunWith(RobolectricTestRunner.class)
public class TakeTest {
    static final int[] PITCHES = {35, 41, 47}; // bass, floor tom, mid tom of the classic kit

    Phone phone;
    /**
     * Set by each test from openKit before drum or plays is used.
     */
    MixerScreen kit;

    Drum drum(int pitch) {
        // Returns the first drum that has a part with this pitch; a pitch no drum has fails the
        // test.
        for (int i = 0; i < kit.drumRack.drums.size; i++) {
            if (kit.drumRack.drums.get(i).findPartByPitch(pitch) != null) return kit.drumRack.drums.get(i);
        }
        throw new AssertionError(pitch);
    }

    int plays(int pitch) throws IOException {
        ShadowSoundPool pool = Shadow.extract(kit.audio.soundPool);
        return pool.getPathPlaybacks(SoundPoolStandIn.key(phone.activity.getAssets().openFd("sounds/" + pitch + ".wav"))).size();
    }

    File file(String toast) {
        // The saved file's name is what lies between the toast's first and last single quote.
        return new File(phone.activity.getFilesDir(), toast.substring(toast.indexOf('\'') + 1, toast.lastIndexOf('\'')));
    }

    @Test
    public void recordSaveAndPlayBack() throws Exception {
        phone = new Phone(1280, 720);
        kit = phone.openKit(0);
        phone.tap(kit.mixerPanel.buttons[7].center); // MENU shows the drum panel
        phone.frames(40);
        OneShotRenderer play = (OneShotRenderer) kit.mixerPanel.buttons[1];

        // RECORD, three hits with gaps, STOP
        phone.tap(kit.mixerPanel.buttons[0].center);
        // Time just before each tap; both the saved gaps and the played-back gaps are compared
        // with these.
        long[] at = new long[3];
        for (int i = 0; i < 3; i++) {
            // Makes every gap at least 150 ms, on top of the frames of the previous tap.
            Thread.sleep(150);
            at[i] = System.nanoTime();
            phone.tap(drum(PITCHES[i]).center);
            // While recording, each hit sounds exactly once.
            assertEquals(1, plays(PITCHES[i]));
        }
        phone.tap(kit.mixerPanel.buttons[2].center);
        String toast = ShadowToast.getTextOfLatestToast();
        File saved = file(toast);
        // The name carries the year, month, day, hour and minute of the save.
        assertTrue(saved.getName(), saved.getName().matches("record_\\d{4}\\.\\d\\d\\.\\d\\d_\\d\\d\\.\\d\\d\\.mid"));
        FileEntryList<MidiMessage> events;
        try (InputStream in = new FileInputStream(saved)) {
            // The notes are read from track 1; track 0 is not examined.
            events = new MidiFile(in).tracks.get(1).events;
        }
        List<Integer> notes = new ArrayList<>();
        for (int i = 0; i < events.size; i++) {
            if (events.get(i) instanceof NoteOnMessage) {
                NoteOnMessage note = (NoteOnMessage) events.get(i);
                notes.add(note.note);
                if (notes.size() > 1) { // 1.92 ticks a millisecond at 120 BPM, 960 PPQN
                    // Compares the note on's delta with the gap between the two taps, within 40
                    // ticks; a 200 ms gap, for example, is 200 × 1.92 = 384 ticks.
                    assertEquals((at[notes.size() - 1] - at[notes.size() - 2]) / 1e6 * 1.92, note.deltaTicks, 40);
                }
            }
        }
        assertEquals(List.of(35, 41, 47), notes);
        assertEquals("three note on/off pairs and one end of track", 7, events.size);
        assertTrue(events.get(6) instanceof EndOfTrackEvent);

        // PLAY sounds and animates each note in the recorded order, then the buttons reset
        int[] before = {plays(35), plays(41), plays(47)};
        // The same pool seen as a SoundPoolStandIn, whose streams count changes each time a sound
        // starts.
        SoundPoolStandIn pool = Shadow.extract(kit.audio.soundPool);
        List<Long> sounded = new ArrayList<>(); // when each note sounds (the worker plays on its own thread)
        Thread listener = new Thread(() -> {
            // Polls every 0.1 ms and stamps each change of the stream count until three are seen;
            // it starts before PLAY so the first note cannot be missed.
            for (int streams = pool.streams; sounded.size() < 3; LockSupport.parkNanos(100_000)) {
                if (pool.streams != streams) {
                    streams = pool.streams;
                    sounded.add(System.nanoTime());
                }
            }
        });
        // A daemon, so a listener still waiting cannot keep the JVM from exiting.
        listener.setDaemon(true);
        listener.start();
        phone.tap(play.center);
        assertTrue(play.started);
        List<Integer> animated = new ArrayList<>();
        // At most 300 frames, roughly 5 s with the sleeps, and only while PLAY is still on.
        for (int f = 0; f < 300 && play.started; f++) {
            phone.frames(1);
            for (int p : PITCHES) {
                // A pitch is added the first time its drum is seen kicking, so the list records
                // the order of first animation.
                if (drum(p).kickState == Drum.KickState.ANIMATE_KICK && !animated.contains(p)) animated.add(p);
            }
            Thread.sleep(5);
        }
        assertFalse("event 1000 resets PLAY", play.started);
        assertEquals(List.of(35, 41, 47), animated);
        listener.join(1000);
        for (int i = 1; i < 3; i++) { // the notes sound with the gaps they were played with
            // Gaps between sounds in playback, in ms, must match the gaps between the taps within
            // 40 ms.
            assertEquals((at[i] - at[i - 1]) / 1e6, (sounded.get(i) - sounded.get(i - 1)) / 1e6, 40);
        }
        // The playback added exactly one sound per pitch.
        assertArrayEquals(new int[]{before[0] + 1, before[1] + 1, before[2] + 1}, new int[]{plays(35), plays(41), plays(47)});

        // REPEAT: the take plays again until STOP
        phone.tap(kit.mixerPanel.buttons[3].center);
        phone.tap(play.center);
        // The deadline is four take lengths plus 2 s; the loop ends sooner once pitch 47 reaches
        // before + 3, that is its first playback plus two rounds of repeat.
        for (long end = System.nanoTime() + 4 * (at[2] - at[0]) + 2_000_000_000L; plays(47) < before[2] + 3 && System.nanoTime() < end; ) {
            Thread.sleep(50); // two more rounds of the take, however slowly it was played
        }
        phone.tap(kit.mixerPanel.buttons[2].center);
        assertTrue(plays(47) >= before[2] + 3);

        // a second take saved under a taken name gets (2)
        phone.tap(kit.mixerPanel.buttons[0].center);
        phone.tap(drum(35).center);
        // Makes the name the next minute would give, so a save made after the minute turns also
        // finds its name taken; a save within the first take's minute finds that take's name.
        new File(phone.activity.getFilesDir(), "record_" + new SimpleDateFormat("yyyy.MM.dd_HH.mm", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() + 60000)) + ".mid").createNewFile(); // should the minute turn
        phone.tap(kit.mixerPanel.buttons[2].center);
        assertTrue(file(ShadowToast.getTextOfLatestToast()).getName().matches("record_.*\\(2\\)\\.mid"));
    }

    // PLAY with nothing to play, and LOAD
    @Test
    public void playWithNothingAndLoadOpenTheMidiPickerAndAPickedRhythmPatternPlays() throws Exception {
        phone = new Phone(1280, 720);
        kit = phone.openKit(0);
        phone.tap(kit.mixerPanel.buttons[7].center);
        phone.frames(40);
        OneShotRenderer play = (OneShotRenderer) kit.mixerPanel.buttons[1];
        // With no take yet, PLAY does not start and opens the picker in MIDI mode instead.
        phone.tap(play.center);
        assertFalse(play.started);
        // Reading this start removes it, so choose below gets the one LOAD makes.
        Intent picker = shadowOf(phone.activity).getNextStartedActivityForResult().intent;
        assertEquals(ActivityOpenFile.MODE_MIDI, picker.getIntExtra(ActivityOpenFile.EXTRA_MODE, -1));

        phone.tap(kit.mixerPanel.buttons[4].center); // LOAD
        // Page 1 lists the rhythm patterns from the assets.
        phone.open(phone.choose(1, "rock.mid"));
        // Playback runs in real time, so 600 ms gives pitch 42 time to sound at least twice.
        Thread.sleep(600);
        assertTrue(play.started);
        assertTrue(plays(42) >= 2);
    }
}
