/*
 * A Sprite that carries a margin value; setPadding writes the given value into margin.
 */
package app.ui;

import app.scene.Sprite;
import app.texture.TextureRegion;

/** A sprite used as a panel background, with a margin from the screen edge. */
public class Widget extends Sprite {
    public float margin;

    public Widget(TextureRegion region) {
        super(region);
    }

    public void setPadding(float padding) {
        margin = padding;
    }
}
