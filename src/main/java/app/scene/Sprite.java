/*
 * Adds a texture region and a per-sprite transform to Rect. Sizing keeps the region's aspect ratio
 * from a given width, and draw hands the centre, half sizes, scale and rotation to the
 * SpriteBatch.
 */
package app.scene;

import app.geometry.Rect;
import app.sprite.SpriteBatch;
import app.texture.TextureRegion;

/**
 * A rectangle drawn with a texture region, turned by {@code rotation} radians and scaled by
 * {@code scale} about its center.
 */
public class Sprite extends Rect {
    public TextureRegion region;
    public float rotation;
    public float scale = 1;

    public Sprite(TextureRegion region) {
        this.region = region;
    }

    /**
     * Sizes the sprite from a drum radius: the width is the radius, the height follows the region's
     * aspect.
     */
    public void setRadius(float radius) {
        setWidth(radius);
    }

    /** Sets the width and keeps the region's aspect ratio. */
    public void setWidth(float width) {
        // The height comes from the current region's aspect ratio, so after the region changes
        // this must be called again to refit the height.
        setSizeFromWidth(width, region.getAspectRatio());
    }

    public void draw(SpriteBatch batch) {
        batch.addSprite(region, center.x, center.y, halfWidth, halfHeight, scale, rotation);
    }
}
