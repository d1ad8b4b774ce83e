/*
 * Pairs each button with its own random starting phase and a bob angle, and draws its region
 * tilted by that angle at its press scale; the owning scene updates the angle every frame.
 */
package app.areaselect;

import app.format.Randoms;

import app.sprite.SpriteBatch;

import app.ui.PanelListener;

import app.ui.Button;

import app.texture.TextureRegion;

public class AreaButton extends Button {
    public double phase;
    public float bobAngle;

    public AreaButton(PanelListener host, TextureRegion region) {
        super(host, region, 1.1f);
        // A random phase keeps the buttons from bobbing in step with one another.
        phase = Randoms.random.nextFloat() * 10;
    }

    /**
     * Drawn at its press scale, turned by its current bob angle (radians).
     */
    @Override
    public void draw(SpriteBatch batch) {
        batch.addSprite(region, center.x, center.y,
                halfWidth, halfHeight, scale, bobAngle);
    }
}
