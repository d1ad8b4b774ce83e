package app.areaselect;

import app.format.Randoms;

import app.sprite.SpriteBatch;

import app.ui.Host;

import app.widget.ButtonBase;

import app.texture.TextureRegion;

public class AreaButton extends ButtonBase {
    public double phase;
    public float bobOffset;

    public AreaButton(Host host, TextureRegion region) {
        super(host, region, 1.1f);
        // Random start phase in [0, 10), so the buttons bob out of step.
        phase = Randoms.random.nextFloat() * 10 + 0;
    }

    /**
     * bobOffset is passed after rotation to shift each sprite by its current bob.
     */
    @Override
    public void draw(SpriteBatch batch) {
        batch.addSprite(region, center.x, center.y,
                halfWidth, halfHeight, rotation, bobOffset);
    }
}
