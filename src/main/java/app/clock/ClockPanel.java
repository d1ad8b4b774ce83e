/*
 * Wires the music player's parts to one AudioPlayer: it builds the button panel and the seek
 * strip, passing itself so both reach the player, font and navigator, and the strip takes the
 * button panel's speed and width. info and text are allocated once with the panel and kept in
 * final fields.
 */
package app.clock;

import app.core.AudioPlayer;
import app.drums.Navigator;
import app.drums.SubScreen;
import app.font.BitmapFont;
import app.playback.PlaybackInfo;
import app.player.PlayerPanel;
import app.texture.TextureAtlas;
import app.util.TextBuffer;

/**
 * The kit screen's music player: its buttons (menu, load, play/pause, stop, repeat), the seek and
 * volume sliders and the time text, all on the track player of the game. The kit screen refreshes
 * {@link #info} from the player every 0.1 s ({@link #timer}).
 */
public class ClockPanel {
    public final AudioPlayer player;
    public final BitmapFont font;
    public final Navigator navigator;
    public final SubScreen parent;
    public final PlayerPanel controls;
    public final SeekPanel seekPanel;
    public final PlaybackInfo info = new PlaybackInfo();
    public final TextBuffer text = new TextBuffer();
    public float timer;

    public ClockPanel(AudioPlayer player, TextureAtlas atlas, BitmapFont font, Navigator navigator, SubScreen parent) {
        this.player = player;
        this.font = font;
        this.navigator = navigator;
        this.parent = parent;
        // The player panel sits at the right edge and hides toward it.
        this.controls = new PlayerPanel(atlas, -1.5f, 0, this);
        // Must come after controls, because the SeekPanel constructor reads its velocity and half
        // width.
        this.seekPanel = new SeekPanel(atlas.findRegion("area_buttonsMp3Panel"), atlas.findRegion("area_mixer_rail"),
                atlas.findRegion("area_mixer_regulator"), controls, this);
    }
}
