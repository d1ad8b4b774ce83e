/*
 * Holds the mixer's shared drawing state (backdrop, font and font size) and builds one Fader per
 * kit channel, each pointing back here for the font and the kit. The constructor gives the faders
 * no position or size.
 */
package app.mixer;

import app.drums2.DrumKit;
import app.font.BitmapFont;
import app.geometry.Rect;
import app.recording.Recorder;
import app.scene.Sprite;
import app.texture.TextureRegion;

/**
 * The modal mixer: a backdrop over the whole screen and one {@link Fader} per drum part of the kit,
 * in a column. While {@link #active} it is drawn last and takes every touch.
 */
public class FaderBank {
    public boolean active;
    public final Sprite backdrop;
    public final BitmapFont font;
    /** Height of the label glyphs in world units. */
    public final float fontSize;
    public final DrumKit kit;
    public final Recorder recorder;
    public final Fader[] faders;
    /** The fader column. */
    public final Rect area = new Rect();

    public FaderBank(TextureRegion background, TextureRegion rail, TextureRegion knob, BitmapFont font,
                     float fontSize, DrumKit kit, Recorder recorder) {
        this.backdrop = new Sprite(background);
        this.font = font;
        this.fontSize = fontSize;
        this.kit = kit;
        this.recorder = recorder;
        // The array length follows channelCount() at construction time, so channels added later
        // get no fader.
        this.faders = new Fader[kit.channelCount()];
        for (int i = 0; i < faders.length; i++) {
            faders[i] = new Fader(this, i, rail, knob);
        }
    }
}
