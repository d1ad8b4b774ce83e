/*
 * Extends Button so that each click flips checked in onClick and redraw derives the sheet row from
 * checked.
 */
package app.ui;

import app.texture.TextureRegion;

/**
 * A button that flips {@code checked} on each click; state 1 (the sheet's second row) shows it
 * checked. A reset releases it and keeps {@code checked}: that is its owner's state (a shown panel,
 * REPEAT, move mode).
 */
public class ToggleButton extends Button {
    public boolean checked;

    public ToggleButton(PanelListener listener, TextureRegion sheet) {
        super(listener, sheet(sheet));
    }

    @Override
    protected void onClick() {
        checked = !checked;
    }

    /** Shows {@code checked}, also when an owner sets it directly. */
    @Override
    public void redraw() {
        // Overwrites state on every redraw, so a state set directly does not last; the state = 0
        // from reset is replaced here by checked.
        state = checked ? 1 : 0;
        super.redraw();
    }
}
