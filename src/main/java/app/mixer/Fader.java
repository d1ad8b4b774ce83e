/*
 * Binds a Slider to one drum channel of the kit. The rail is moved into the right half of the row,
 * and each drag writes the channel's velocity through DrumKit. Drawing adds the channel label over
 * the left half using the bank's font.
 */
package app.mixer;

import app.drums2.DrumKit;
import app.drums2.DrumPart;
import app.font.BitmapFont;
import app.sprite.SpriteBatch;
import app.texture.TextureRegion;

/**
 * One mixer row: the part's label on the left half, a slider for its velocity (value × 127) on the
 * right half. Moving it sets the velocity of the part, and so the loudness of its hits.
 */
public class Fader extends Slider {
    public final FaderBank bank;
    public final DrumKit kit;
    public final int channelIndex;

    public Fader(FaderBank bank, int channelIndex, TextureRegion rail, TextureRegion knob) {
        super(rail, knob);
        this.bank = bank;
        this.kit = bank.kit;
        this.channelIndex = channelIndex;
    }

    @Override
    public float getRailLeft() {
        // The rail starts at the row's centre plus the knob's half width; for example, centre 100,
        // halfHeight 5 and scale 1 give 105, a length of 40 for halfWidth 50, and a knob reaching
        // the right edge at 150.
        return center.x + halfHeight * scale;
    }

    @Override
    public float getRailLength() {
        return halfWidth - 2 * halfHeight * scale;
    }

    @Override
    protected void onChange(float value) {
        // A value of 0.5 gives Math.round(63.5) = 64, and the ends 0 and 1 map to 0 and 127.
        kit.setPartVelocity(kit.channel(channelIndex).pitch, Math.round(value * 127));
    }

    @Override
    public void draw(SpriteBatch batch) {
        super.draw(batch);
        final BitmapFont font = bank.font;
        font.draw(batch, kit.channel(channelIndex).label, getLeft(), center.y,
                BitmapFont.HAlign.LEFT, BitmapFont.VAlign.CENTER);
    }
}
