/*
 * Strip that slides with the button panel: prepareShape puts its shown spot right under the
 * buttons, updateShape parks the hidden spot past the screen's right edge, and onStateChanged lays
 * the two sliders over it. The seek slider passes its value straight to seekTo; the volume slider
 * maps its value to one amplitude set on both channels.
 */
package app.clock;

import app.geometry.Rect;
import app.mixer.Slider;
import app.panel.SlidingPanel;
import app.player.PlayerPanel;
import app.sprite.SpriteBatch;
import app.texture.TextureRegion;

/**
 * The strip under the music player's buttons: the seek slider, the volume slider and, below them,
 * room for the time text. It slides with the buttons (the player panel sets its state): shown under
 * them, hidden past the right edge.
 */
public class SeekPanel extends SlidingPanel {
    public final PlayerPanel controls;
    /** [0] seek (position over length), [1] volume. */
    public final Slider[] sliders;

    public SeekPanel(TextureRegion background, TextureRegion rail, TextureRegion knob, PlayerPanel controls, final ClockPanel clock) {
        // Takes the button panel's velocity so both move at the same speed.
        super(background, controls.velocity.x, controls.velocity.y);
        this.controls = controls;
        this.sliders = new Slider[] {
                new Slider(rail, knob) {
                    @Override
                    protected void onChange(float value) {
                        clock.player.seekTo(value);
                    }
                },
                new Slider(rail, knob) {
                    @Override
                    protected void onChange(float value) {
                        float amplitude = clock.player.toAmplitude(value);
                        clock.player.setVolume(amplitude, amplitude);
                    }
                }};
        halfWidth = controls.halfWidth;
        halfHeight = 0.1f;
    }

    @Override
    public void prepareShape(Rect rect) {
        shownPosition.x = controls.shownPosition.x;
        // Controls at y 0.5 with half height 0.2 put the strip's centre at 0.5 - 0.2 - 0.1 = 0.2,
        // so its top meets the buttons' bottom.
        shownPosition.y = controls.shownPosition.y - controls.halfHeight - halfHeight;
    }

    @Override
    public void updateShape(Rect rect) {
        // Right edge plus half width puts the strip's left side on the screen's right border.
        hiddenPosition.x = rect.getRight() + halfWidth;
        hiddenPosition.y = shownPosition.y;
    }

    @Override
    public boolean isFullyShown() {
        // It shows by moving left, so reaching or passing shownPosition.x from the right counts as
        // fully shown.
        return center.x <= shownPosition.x;
    }

    @Override
    public boolean isFullyHidden() {
        return center.x >= hiddenPosition.x;
    }

    /** Seek slider in the upper third, volume in the middle third, the text below. */
    @Override
    public void onStateChanged() {
        for (int i = 0; i < sliders.length; i++) {
            Slider slider = sliders[i];
            slider.halfWidth = halfWidth * 0.9f;
            slider.halfHeight = halfHeight / 3;
            slider.center.x = center.x;
            // With half height h and top T, the seek slider centres at T - h/3 and the volume at T
            // - h, each h/3 half high, so together they fill the top two thirds of the 2h strip.
            slider.center.y = getTop() - halfHeight * (1 + 2 * i) / 3;
        }
    }

    public void update(float dt) {
        animate(dt);
    }

    @Override
    public void draw(SpriteBatch batch) {
        super.draw(batch);
        for (int i = 0; i < sliders.length; i++) {
            sliders[i].draw(batch);
        }
    }
}
