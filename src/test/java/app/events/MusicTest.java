/*
 * Drives the music player through the kit screen's clock panel on a simulated phone. It writes WAV
 * files into the app's files folder and picks them through the picker that LOAD starts. It then
 * checks the playing state, the time text and what the seek and volume sliders do. The player's
 * time passes only when the main looper is idled, while the panel text is refreshed by rendered
 * frames, so every check of the text goes through after. The one test relies on its order: stop,
 * seek, volume and repeat all act on the track loaded first, before the later loads replace it.
 */
package app.events;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import app.clock.ClockPanel;
import app.core.AudioPlayer;
import app.geometry.Vector2;
import app.mixer.Slider;
import com.games_for_rest.drum_kit_android.activities.ActivityOpenFile;
import freed0m.dev.drums_free.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The player: a picked track loads and plays; play/pause, stop, repeat, seek, volume and the time text. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * Set at the start of the test; load, after and drag all read them.
     */
    Phone phone;
    ClockPanel clock;

    /** A silent 8 kHz 8-bit mono WAV of the given length. */
    static File wav(File dir, String name, int ms) throws IOException {
        // One byte per sample at 8000 samples a second is 8 bytes per millisecond, so 3500 ms
        // gives 28000 data bytes after the 44-byte header.
        int n = ms * 8;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        // Standard PCM WAV header: the RIFF size counts everything after its first 8 bytes (36 +
        // n), then a 16-byte format chunk of PCM, one channel, 8000 Hz, 8000 bytes a second,
        // 1-byte blocks and 8 bits, then the data chunk size n; the sample bytes stay as
        // allocated.
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    /** The player's LOAD, then the row with this name on the picker's internal storage page. */
    ActivityOpenFile load(String name) {
        // buttons[1] is LOAD; choose then takes the picker it started from the launcher's queue,
        // page 0 being internal storage.
        phone.tap(clock.controls.buttons[1].center);
        return phone.choose(0, name);
    }

    /** Lets time pass for the player and refreshes the panel. */
    String after(int ms) {
        // Even after(0) lets time pass: the eight frames add 8 × 16 ms of looper time and real
        // sleep, about 128 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        phone.frames(8);
        return clock.text.toString();
    }

    void drag(Slider s, float to) {
        Vector2 p = new Vector2();
        p.x = s.center.x;
        p.y = s.center.y;
        phone.touch(MotionEvent.ACTION_DOWN, p);
        phone.frames(1);
        // The press starts on the knob's centre so it grabs the slider, then moves to fraction
        // 'to' of the rail, e.g. 0.5 is the rail's midpoint.
        p.x = s.getRailLeft() + to * s.getRailLength();
        phone.touch(MotionEvent.ACTION_MOVE, p);
        phone.frames(1);
        phone.touch(MotionEvent.ACTION_UP, p);
        phone.frames(1);
    }

    @Test
    public void playAlong() throws IOException {
        phone = new Phone(1280, 720);
        clock = phone.openKit(0).clockPanel;
        phone.tap(clock.controls.buttons[0].center); // MENU shows the player panel
        phone.frames(40);
        AudioPlayer player = clock.player;
        wav(phone.activity.getFilesDir(), "song.wav", 3500);
        phone.open(load("song.wav"));
        assertEquals(phone.activity.getString(R.string.loaded) + " 'song.wav'", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isPlaying());
        // 3500 ms shows as 00:03 because seconds are truncated; 1200 ms plus the frames' 128 ms is
        // about 1.3 s, hence 00:01.
        assertEquals("00:00/00:03", after(0));
        assertEquals("00:01/00:03", after(1200));

        phone.tap(clock.controls.buttons[2].center); // pause
        assertFalse(player.isPlaying());
        // While paused, a further second leaves the shown position unchanged.
        assertEquals("00:01/00:03", after(1000));
        phone.tap(clock.controls.buttons[2].center); // play
        assertTrue(player.isPlaying());
        phone.tap(clock.controls.buttons[3].center); // stop
        assertFalse(player.isPlaying());
        // Stop goes back to the start rather than only pausing.
        assertEquals("00:00/00:03", after(500));

        drag(clock.seekPanel.sliders[0], 0.5f);
        // Half of the 3500 ms track is 1750 ms, accepted within 100 ms.
        assertEquals(1750, player.getCurrentPosition(), 100);
        drag(clock.seekPanel.sliders[1], 0.5f);
        assertEquals(player.toAmplitude(0.5f), player.leftVolume, 0.05f);

        phone.tap(clock.controls.buttons[4].center); // repeat
        phone.tap(clock.controls.buttons[2].center); // play
        // 4000 ms is past the 3500 ms end, so the player is still playing only because repeat is
        // on.
        after(4000);
        assertTrue("loops past the end", player.isPlaying());

        ActivityOpenFile picker = load("song.wav");
        assertTrue(new File(phone.activity.getFilesDir(), "song.wav").delete()); // gone before it is opened
        phone.open(picker);
        // The picker still returns the name, but the launcher cannot open the missing file and
        // shows the cant_open_file text with it.
        assertEquals(phone.activity.getString(R.string.cant_open_file) + " 'song.wav'", ShadowToast.getTextOfLatestToast());

        // 3 725 000 ms is 3725 s, or 1 h 2 min 5 s; at an hour or more the text uses
        // hours:minutes:seconds.
        wav(phone.activity.getFilesDir(), "hour.wav", 3_725_000);
        phone.open(load("hour.wav"));
        assertEquals("00:00:00/01:02:05", after(0));
        drag(clock.seekPanel.sliders[0], 0.98f);
        // 0.98 × 3725 s is about 3650 s, i.e. 01:00:50, so only the seconds are left loose in the
        // pattern.
        assertTrue(clock.text.toString(), after(0).matches("01:00:\\d\\d/01:02:05"));
    }
}
