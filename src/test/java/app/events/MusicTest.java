package app.events;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import app.clock.ClockPanel;
import app.core.AudioPlayer;
import app.geometry.Vector2;
import app.mixer.Slider;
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

/** A12's player: a picked track loads and plays; play/pause, stop, repeat, seek, volume and the time text. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    Phone phone;
    ClockPanel clock;

    /** A silent 8 kHz 8-bit mono WAV of the given length. */
    static File wav(File dir, String name, int ms) throws IOException {
        int n = ms * 8;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    void pick(String uri, String name) {
        phone.activity.onActivityResult(0, 1, new Intent().putExtra("URI", uri).putExtra("DISPLAY_NAME", name));
        phone.frames(2);
    }

    /** Lets time pass for the player and refreshes the panel. */
    String after(int ms) {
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
        pick("root:" + wav(phone.activity.getFilesDir(), "song.wav", 3500).getPath(), "song.wav");
        assertEquals(phone.activity.getString(R.string.loaded) + " 'song.wav'", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isPlaying());
        assertEquals("00:00/00:03", after(0));
        assertEquals("00:01/00:03", after(1200));

        phone.tap(clock.controls.buttons[2].center); // pause
        assertFalse(player.isPlaying());
        assertEquals("00:01/00:03", after(1000));
        phone.tap(clock.controls.buttons[2].center); // play
        assertTrue(player.isPlaying());
        phone.tap(clock.controls.buttons[3].center); // stop
        assertFalse(player.isPlaying());
        assertEquals("00:00/00:03", after(500));

        drag(clock.seekPanel.sliders[0], 0.5f);
        assertEquals(1750, player.getCurrentPosition(), 100);
        drag(clock.seekPanel.sliders[1], 0.5f);
        assertEquals(player.toAmplitude(0.5f), player.leftVolume, 0.05f);

        phone.tap(clock.controls.buttons[4].center); // repeat
        phone.tap(clock.controls.buttons[2].center); // play
        after(4000);
        assertTrue("loops past the end", player.isPlaying());

        pick("root:" + new File(phone.activity.getFilesDir(), "missing.wav").getPath(), "missing.wav");
        assertEquals(phone.activity.getString(R.string.cant_open_file) + " 'missing.wav'", ShadowToast.getTextOfLatestToast());
    }
}
