/*
 * Builds a Button from a 2×2 sheet cut by Button.sheet, with a pressed scale of 1.
 */
package app.ui;

import app.texture.TextureRegion;

/** A push button drawn from a 2×2 button sheet (it only uses state 0). */
public class ActionButton extends Button {
    public ActionButton(PanelListener listener, TextureRegion sheet) {
        super(listener, sheet(sheet));
    }
}
