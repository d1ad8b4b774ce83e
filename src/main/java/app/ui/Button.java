/*
 * Tracks the press state of a sprite. touchDown claims the button for one pointer, and touchUp
 * releases it only for that pointer, clicking when the point is still inside. redraw turns state
 * and pressed into frameIndex and scale. Subclasses change state in onClick, which runs before the
 * redraw and the listener call.
 */
package app.ui;

import app.anim.AnimatedSprite;
import app.geometry.Vector2;
import app.texture.TextureRegion;

/**
 * A sprite button. With one frame, pressing scales it by {@code pressedScale}; with a 2×2 sheet
 * (see {@link #sheet}) the row is {@code state} and the column is released (0) or pressed (1).
 */
public class Button extends AnimatedSprite {
    public final PanelListener listener;
    public final float pressedScale;
    /**
     * Row of a 2×2 sheet, or the frame index when there are fewer frames; reset sets it back to 0.
     */
    public int state;
    public boolean pressed;
    /** The pointer holding the button while pressed. */
    public int pointer = -1;

    public Button(PanelListener listener, TextureRegion[] frames, float pressedScale) {
        super(frames);
        this.listener = listener;
        this.pressedScale = pressedScale;
    }

    public Button(PanelListener listener, TextureRegion[] frames) {
        this(listener, frames, 1f);
    }

    public Button(PanelListener listener, TextureRegion region, float pressedScale) {
        this(listener, new TextureRegion[] {region}, pressedScale);
    }

    public Button(PanelListener listener, TextureRegion region) {
        this(listener, region, 1f);
    }

    /**
     * The four frames of a button sheet: rows state 0 and 1 (top down), columns released and
     * pressed.
     */
    public static TextureRegion[] sheet(TextureRegion region) {
        // Order 1 lists the cells row by row, so indices 0 and 1 are state 0 released and pressed,
        // and 2 and 3 are state 1.
        return region.slice(1, 2, 2);
    }

    /** Takes the press if the point is inside and the button is not held already. */
    public boolean touchDown(Vector2 point, int pointer) {
        // While one pointer holds the button, a second pointer cannot take it over.
        if (pressed || !contains(point)) return false;
        pressed = true;
        this.pointer = pointer;
        redraw();
        return true;
    }

    /**
     * Releases the button held by this pointer; released inside, it clicks and tells the listener.
     */
    public void touchUp(Vector2 point, int pointer) {
        // Up events from other pointers are ignored, so only the pointer recorded in touchDown
        // releases it.
        if (!pressed || this.pointer != pointer) return;
        pressed = false;
        this.pointer = -1;
        // A release outside the bounds only redraws, so dragging off the button cancels the click.
        if (contains(point)) {
            // onClick runs first so that both the redraw and the listener see the state it sets.
            onClick();
            redraw();
            listener.onButtonClick(this);
        } else {
            redraw();
        }
    }

    /** What a click does to the button itself before the listener hears of it. */
    protected void onClick() {
    }

    /** Releases the button and puts it back in state 0. */
    public void reset() {
        pressed = false;
        pointer = -1;
        state = 0;
        redraw();
    }

    public void update(float dt) {
        redraw();
    }

    /** Shows {@code state} and the pressed look. */
    public void redraw() {
        if (frames.length >= 4) {
            // On a sheet, state 1 pressed gives frame 1 * 2 + 1 = 3.
            frameIndex = state * 2 + (pressed ? 1 : 0);
        } else {
            // With fewer than four frames, state picks the frame directly, capped at the last; a
            // single frame always shows frame 0, and a press only changes the scale.
            frameIndex = Math.min(state, frames.length - 1);
        }
        scale = pressed ? pressedScale : 1f;
    }
}
