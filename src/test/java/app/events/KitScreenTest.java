/*
 * Drives the drum-kit screen from end to end through a Phone helper that launches the app, opens a
 * kit, and taps, drags and presses back at screen positions. Results are read from Robolectric
 * shadows: sound-pool playbacks, toasts, alert dialogs, started activities and files in internal
 * storage. The tests cover layout for each screen aspect, sample volume and panning, hi-hat
 * stopping, move mode and mixer persistence, refusal of bad saved files, panel sliding, rating
 * prompts, and what pausing and leaving save. Positions are in the kit's own units, where the
 * width runs from 0 to 2.
 */
package app.events;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.widget.TextView;
import app.areaselect.AreaSelectScene;
import app.core.AudioPlayer;
import app.drums.ResourceStrings;
import app.drums2.Drum;
import app.drums2.DrumPart;
import app.geometry.Vector2;
import app.mixer.Fader;
import app.panel.SlidingPanel.VisibilityState;
import app.player.PlayerPanel;
import app.ui.ToggleButton;
import freed0m.dev.drums_free.stubs.SoundPoolStandIn;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** The kit screen, through the launcher: taps and drags at the pixels where things are drawn. */
@RunWith(RobolectricTestRunner.class)
public class KitScreenTest {
    /**
     * Index k matches openKit(k) and names that kit's screen_<kit> asset folder.
     */
    static final String[] KITS = {"Classic", "Hip_Hop", "Ethnic", "Jazz"};

    /**
     * Opens sounds/<pitch>.wav to build the same key the shadow pool used when the sample was
     * loaded, then returns the playbacks recorded under that key. The try block closes the
     * descriptor once the key is built.
     */
    static List<ShadowSoundPool.Playback> plays(MixerScreen kit, int pitch) throws IOException {
        ShadowSoundPool pool = Shadow.extract(kit.audio.soundPool);
        try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd("sounds/" + pitch + ".wav")) {
            return pool.getPathPlaybacks(SoundPoolStandIn.key(afd));
        }
    }

    /** Every sample played on the kit's sound pool. */
    static int played(MixerScreen kit) throws IOException {
        // Sums the playbacks of every sample in the sounds folder, reading each pitch from the
        // file name without its .wav suffix, so any asset there whose name is not a number would
        // throw.
        int n = 0;
        for (String wav : RuntimeEnvironment.getApplication().getAssets().list("sounds")) n += plays(kit, Integer.parseInt(wav.replace(".wav", ""))).size();
        return n;
    }

    static Drum drum(MixerScreen kit, String name) {
        return kit.drumRack.requireDrum(name);
    }

    /** A track of a minute in internal storage, as the player's picker hands it over. */
    static String song() throws IOException {
        // Writes a 60000 ms wav into the files directory and returns its path with the "root:"
        // prefix.
        return "root:" + MusicTest.wav(RuntimeEnvironment.getApplication().getFilesDir(), "song.wav", 60000).getPath();
    }

    static File internal(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    /** Shows the drum panel with its MENU button and waits until it rests. */
    static PlayerPanel showDrumPanel(Phone phone, MixerScreen kit) {
        // buttons[7] is the MENU button. until keeps running frames until the slide finishes, so
        // later taps hit the panel at rest.
        phone.tap(kit.mixerPanel.buttons[7]);
        phone.until(() -> kit.mixerPanel.state == VisibilityState.SHOWED);
        return kit.mixerPanel;
    }

    @Test
    public void eachKitOpensAfterTheAdWithTheLayoutOfTheScreensAspectAndBackTwiceLeavesIt() throws IOException {
        // Each row gives the width, the height and the layout whose .sav file holds the expected
        // positions: 1024×768 uses large, 1280×800 uses medium, and both 1280×720 and the portrait
        // 720×1280 use small.
        String[][] sizes = {{"1024", "768", "large"}, {"1280", "800", "medium"}, {"1280", "720", "small"}, {"720", "1280", "small"}};
        for (String[] size : sizes) {
            Phone phone = new Phone(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
            for (int k = 0; k < 4; k++) {
                MixerScreen kit = phone.openKit(k);
                InputStream in = RuntimeEnvironment.getApplication().getAssets().open("screen_" + KITS[k] + "/" + size[2] + ".sav");
                int lines = 0;
                // Each entry is a drum name followed by two coordinate tokens, and the entries end
                // at END. substring(2) drops the two-character label before each number.
                for (Scanner s = new Scanner(in); s.hasNext(); ) {
                    String name = s.next();
                    if (name.equals("END")) break;
                    Drum d = drum(kit, name);
                    assertEquals(size[2] + " " + name, Float.parseFloat(s.next().substring(2)), d.center.x, 1e-6f);
                    assertEquals(Float.parseFloat(s.next().substring(2)), d.center.y, 1e-6f);
                    // the drum's round face, turned with the drum, lies on the screen below the panels
                    float ex = (float) Math.hypot(d.halfWidth * Math.cos(d.rotation), d.halfHeight * Math.sin(d.rotation));
                    float ey = (float) Math.hypot(d.halfWidth * Math.sin(d.rotation), d.halfHeight * Math.cos(d.rotation));
                    // The upper bound in y is the viewport top less the mixer panel's height.
                    assertTrue(name, d.center.x - ex >= 0 && d.center.x + ex <= 2 && d.center.y - ey >= 0
                            && d.center.y + ey <= kit.viewport.getTop() - kit.mixerPanel.getHeight());
                    lines++;
                }
                // Matching the line count against the rack size shows that every drum was checked
                // and none is missing from the layout file.
                assertEquals(lines, kit.drumRack.drums.size);
                // Music is started so the test can show that the second back stops it.
                assertTrue(phone.game().musicPlayer.setDataSource(song()) && phone.game().musicPlayer.start());
                // The first back only shows the press-twice toast and leaves the kit open. A
                // second back straight after returns to area selection.
                phone.back();
                assertEquals(ResourceStrings.pressTwiceMessage, ShadowToast.getTextOfLatestToast());
                assertSame(kit, phone.game().screen);
                phone.back();
                assertTrue(phone.game().screen instanceof AreaSelectScene);
                assertFalse("the second back stops the music", phone.game().musicPlayer.isPlaying());
            }
        }
    }

    @Test
    public void backTwiceMoreThanTwoSecondsApartOnlyToastsAgain() {
        Phone phone = new Phone(1280, 720);
        MixerScreen kit = phone.openKit(3);
        phone.back();
        phone.frames(1);
        Phone.sleep(2100);
        phone.frames(1);
        phone.back();
        assertSame(kit, phone.game().screen);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void tappingADrumPlaysItsSampleOnceAtThePartsVelocityAndShowsTheHit() throws IOException {
        Phone phone = new Phone(1280, 720);
        MixerScreen kit = phone.openKit(0);
        Drum snare = drum(kit, "sprite_Snare1Drum");
        phone.touch(MotionEvent.ACTION_DOWN, snare.center);
        phone.frames(1);
        assertEquals(Drum.KickState.ANIMATE_KICK, snare.kickState);
        assertEquals(0.95f, snare.scale, 0);
        phone.touch(MotionEvent.ACTION_UP, snare.center);
        phone.frames(4);
        assertEquals(Drum.KickState.IDLE, snare.kickState);
        List<ShadowSoundPool.Playback> plays = plays(kit, 38);
        assertEquals(1, plays.size());
        assertEquals(1f, plays.get(0).leftVolume, 1e-6f);
        assertEquals(1f, plays.get(0).rightVolume, 1e-6f);

        Drum crash = drum(kit, "sprite_Crash2Drum");
        phone.tap(crash.center);
        // The crash (pitch 57) plays at its part's velocity divided by 127, so 25 gives about
        // 0.197.
        assertEquals(25 / 127f, plays(kit, 57).get(0).leftVolume, 1e-6f);
        // The snare still has one playback, so the crash tap did not also trigger it.
        assertEquals(1, plays(kit, 38).size());
        // A tap on a panel button plays nothing.
        phone.tap(kit.mixerPanel.buttons[7]);
        // Two playbacks across every sample, the snare and the crash, prove that the panel button
        // tap played nothing.
        assertEquals(2, played(kit));
    }

    @Test
    public void aClosedOrPedalHiHatStopsTheOpenHiHatsStream() {
        Phone phone = new Phone(1280, 720);
        MixerScreen kit = phone.openKit(0);
        SoundPoolStandIn pool = Shadow.extract(kit.audio.soundPool);
        for (String hiHat : new String[] {"sprite_HiHatClose1Drum", "sprite_PedalHiHat1"}) {
            phone.tap(drum(kit, "sprite_HiHatOpen1Drum").center);
            int open = pool.streams;
            phone.tap(drum(kit, hiHat).center);
            assertEquals(hiHat, open, (int) pool.stopped.get(pool.stopped.size() - 1));
        }
    }

    @Test
    public void ethnicDrumsArePannedByWhereTheyStand() throws IOException {
        Phone phone = new Phone(1280, 720);
        MixerScreen kit = phone.openKit(2);
        phone.tap(drum(kit, "sprite_Djembe1Drum").center);
        ShadowSoundPool.Playback left = plays(kit, 99).get(0);
        assertTrue(left.leftVolume == 1f && left.rightVolume < 1f);
        phone.tap(drum(kit, "sprite_Conga1Drum").center);
        ShadowSoundPool.Playback right = plays(kit, 63).get(0);
        assertTrue(right.rightVolume == 1f && right.leftVolume < 1f);
    }

    @Test
    public void aDrumMovedInMoveModeIsSavedAndComesBackAfterARestart() throws IOException {
        Phone phone = new Phone(1280, 720);
        MixerScreen kit = phone.openKit(0);
        PlayerPanel panel = showDrumPanel(phone, kit);
        phone.tap(panel.buttons[5]);
        Drum hiHat = drum(kit, "sprite_HiHatClose1Drum");
        Drum pedal = drum(kit, "sprite_PedalHiHat1");
        float pedalTurn = pedal.angle;
        Vector2 to = new Vector2(0.7f, 0.45f);
        phone.drag(new Vector2(hiHat.center.x, hiHat.center.y), to);
        assertEquals(0.7f, hiHat.center.x, 1e-4f);
        assertEquals(0.45f, hiHat.center.y, 1e-4f);
        assertNotEquals("the pedal turns toward the closed hi-hat", pedalTurn, pedal.angle, 1e-3f);
        assertTrue("no sound in move mode", played(kit) == 0);
        phone.tap(panel.buttons[5]);
        String saved = new String(Files.readAllBytes(internal("screen_Classic_positions.sav").toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.startsWith("Version=1") && saved.contains("sprite_HiHatClose1Drum x=0.7"));

        // Running the activity down through pause, stop and destroy means the next Phone starts
        // from nothing and can only learn the position from the saved file.
        phone.controller.pause().stop().destroy();
        MixerScreen again = new Phone(1280, 720).openKit(0);
        assertEquals(0.7f, drum(again, "sprite_HiHatClose1Drum").center.x, 1e-4f);
        assertEquals(0.45f, drum(again, "sprite_HiHatClose1Drum").center.y, 1e-4f);
    }

    @Test
    public void aFaderSetsThePartsVelocityBackClosesAndSavesAndItComesBack() throws IOException {
        Phone phone = new Phone(1280, 720);
        MixerScreen kit = phone.openKit(0);
        phone.tap(showDrumPanel(phone, kit).buttons[6]);
        assertTrue(kit.faderBank.active);
        Fader snareFader = null;
        // The fader is found by the pitch of its channel, because the order of the faders is not
        // relied on.
        for (Fader f : kit.faderBank.faders) if (f.kit.channel(f.channelIndex).pitch == 38) snareFader = f;
        Vector2 at = new Vector2(snareFader.getRailLeft() + snareFader.getRailLength() * 0.9f, snareFader.center.y);
        phone.drag(at, new Vector2(snareFader.getRailLeft() + snareFader.getRailLength() * 0.25f, at.y));
        DrumPart snare = kit.drumRack.findPart(38);
        assertEquals(32, snare.velocity);
        phone.back();
        assertFalse(kit.faderBank.active);
        assertSame("back only closed the mixer", kit, phone.game().screen);
        assertTrue(new String(Files.readAllBytes(internal("screen_Classic_mixer.sav").toPath()), StandardCharsets.UTF_8)
                .contains("pitch=38 velocity=32"));
        phone.tap(drum(kit, "sprite_Snare1Drum").center);
        assertEquals(32 / 127f, plays(kit, 38).get(0).leftVolume, 1e-6f);

        MixerScreen again = new Phone(1280, 720).openKit(0);
        assertEquals(32, again.drumRack.findPart(38).velocity);
    }

    @Test
    public void savedFilesNamingWhatTheKitLacksStopTheKitFromOpening() throws IOException {
        Files.write(internal("screen_Jazz_mixer.sav").toPath(), "Version=2\npitch=57 velocity=3".getBytes());
        Phone phone = new Phone(1280, 720);
        try {
            phone.openKit(3);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("pitch = 57", expected.getMessage());
        }
        Files.write(internal("screen_Jazz_positions.sav").toPath(), "Version=1\nsprite_China1Drum x=1 y=1".getBytes());
        internal("screen_Jazz_mixer.sav").delete();
        try {
            new Phone(1280, 720).openKit(3);
            fail();
        } catch (app.errors.ConfigException expected) {
            assertEquals("Drum not found: sprite_China1Drum", expected.getMessage());
        }
    }

    @Test
    public void menuSlidesEachPanelInsideWhenShownAndOutLeavingItsMenuButtonWhenHidden() {
        for (int[] size : new int[][] {{1280, 720}, {1024, 768}}) {
            Phone phone = new Phone(size[0], size[1]);
            MixerScreen kit = phone.openKit(1);
            float top = kit.viewport.getTop();
            for (PlayerPanel panel : new PlayerPanel[] {kit.mixerPanel, kit.clockPanel.controls}) {
                app.ui.Button menu = panel.buttons[panel == kit.mixerPanel ? 7 : 0];
                assertTrue(menu.getLeft() >= 0 && menu.getRight() <= 2 && menu.getTop() <= top);
                assertTrue("hidden", panel.getLeft() < 0 || panel.getRight() > 2);
                phone.tap(menu);
                phone.until(() -> panel.state == VisibilityState.SHOWED);
                assertTrue(panel.getLeft() > -1e-4f && panel.getRight() < 2 + 1e-4f && panel.getTop() < top + 1e-4f);
                assertTrue(panel.hitTest(panel.center));
                phone.tap(menu);
                phone.until(() -> panel.state == VisibilityState.HIDED);
                assertTrue(menu.getLeft() >= 0 && menu.getRight() <= 2);
                assertTrue(panel.getLeft() < 0 || panel.getRight() > 2);
            }
            // After the player controls hide, the seek panel must also end up entirely right of x
            // = 2.
            phone.until(() -> kit.clockPanel.seekPanel.state == VisibilityState.HIDED);
            assertTrue("the seek panel hides with the player", kit.clockPanel.seekPanel.getLeft() > 2 - 1e-4f);
        }
    }

    /** Records and saves one take of one snare hit. */
    static void take(Phone phone, MixerScreen kit, PlayerPanel panel) {
        // buttons[0] starts recording and buttons[2] ends the take, with one snare hit in between.
        phone.tap(panel.buttons[0]);
        phone.tap(drum(kit, "sprite_Snare1Drum").center);
        phone.tap(panel.buttons[2]);
    }

    @Test
    public void everyTenthSavedTakeAsksToRateAndRateNowLastsAcrossARestart() throws IOException {
        Files.write(internal("settings.sav").toPath(), "Version=1\nRating dialog: is_show_rating_dialog=true rating_count=8".getBytes());
        Phone phone = new Phone(1280, 720);
        MixerScreen kit = phone.openKit(0);
        PlayerPanel panel = showDrumPanel(phone, kit);
        take(phone, kit, panel);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        take(phone, kit, panel);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ResourceStrings.rateAppMessage, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // ask later
        phone.frames(1);
        // Clearing the shadow's latest dialog makes getLatestAlertDialog report only dialogs shown
        // from here on.
        ShadowAlertDialog.reset();
        for (int take = 1; take <= 10; take++) {
            take(phone, kit, panel);
            assertEquals("take " + take, take == 10, ShadowAlertDialog.getLatestAlertDialog() != null);
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // rate now
        phone.frames(1);
        Intent store = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals("market://details?id=" + phone.activity.getPackageName(), store.getDataString());
        // Settings reach the file only when the activity pauses, so the check waits until after
        // pause.
        phone.pause();
        String settings = new String(Files.readAllBytes(internal("settings.sav").toPath()), StandardCharsets.UTF_8);
        assertTrue(settings, settings.contains("is_show_rating_dialog=false"));

        ShadowAlertDialog.reset();
        phone = new Phone(1280, 720);
        kit = phone.openKit(0);
        panel = showDrumPanel(phone, kit);
        for (int take = 0; take < 10; take++) take(phone, kit, panel);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pauseSavesTheTakeClosesAndSavesTheMixerLeavesMoveModeAndPausesTheMusicAndLeavingSavesTheTake() throws IOException {
        Phone phone = new Phone(1280, 720);
        MixerScreen kit = phone.openKit(0);
        AudioPlayer music = phone.game().musicPlayer;
        PlayerPanel panel = showDrumPanel(phone, kit);
        assertTrue(music.setDataSource(song()) && music.start());
        phone.tap(panel.buttons[0]); // RECORD
        phone.tap(drum(kit, "sprite_Snare1Drum").center);
        phone.tap(panel.buttons[5]); // MOVE
        phone.tap(panel.buttons[6]); // MIXER
        phone.frames(1);
        // After frames alone the settings file does not exist, so the file checked after pause was
        // written by the pause.
        assertFalse("frames alone write no settings", internal("settings.sav").exists());
        phone.pause();
        assertFalse(music.isPlaying());
        assertFalse(kit.faderBank.active);
        assertTrue(internal("screen_Classic_mixer.sav").exists());
        assertFalse(kit.moveMode);
        assertFalse(((ToggleButton) panel.buttons[5]).checked);
        assertTrue(internal("screen_Classic_positions.sav").exists());
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith(ResourceStrings.savedToMessage) && savedTake(saved).exists());
        assertEquals(List.of("Version=1", "Rating dialog: is_show_rating_dialog=true rating_count=1"),
                Files.readAllLines(internal("settings.sav").toPath()));
        phone.controller.resume();
        phone.frames(1);
        assertTrue(music.isPlaying());

        phone.tap(panel.buttons[0]);
        phone.tap(drum(kit, "sprite_Snare1Drum").center);
        // The first back only toasts and the second leaves the screen. Leaving is what saves the
        // take recorded just before.
        phone.back();
        phone.back();
        assertTrue(phone.game().screen instanceof AreaSelectScene);
        String left = ShadowToast.getTextOfLatestToast();
        assertNotEquals(saved, left);
        assertTrue(left, savedTake(left).exists());
    }

    /** The file a "saved to 'name'" toast names. */
    static File savedTake(String toast) {
        // Takes the file name between the first and the last single quote of the toast and
        // resolves it in internal storage.
        return internal(toast.substring(toast.indexOf('\'') + 1, toast.lastIndexOf('\'')));
    }
}
