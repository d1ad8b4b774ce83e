/*
 * Draws the frame at frameIndex with the inherited position, half size, scale and rotation;
 * callers animate by changing frameIndex within the array's bounds.
 */
package app.anim;

import app.scene.Sprite;
import app.sprite.SpriteBatch;
import app.texture.TextureRegion;

/** A sprite showing one of several frames. */
public class AnimatedSprite extends Sprite {
    public final TextureRegion[] frames;
    public int frameIndex;

    public AnimatedSprite(TextureRegion[] frames) {
        // Needs a non-empty array, because the first frame seeds the base sprite.
        super(frames[0]);
        this.frames = frames;
    }

    @Override
    public void draw(SpriteBatch batch) {
        batch.addSprite(frames[frameIndex], center.x, center.y, halfWidth, halfHeight, scale, rotation);
    }
}
