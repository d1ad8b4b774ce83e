/*
 * Holds a drum's shadow texture, UV quad, half-size and offsets, taken from the atlas region named
 * by spec.name. Drum.draw throws unless vertices and uvRegion each hold eight floats.
 */
package app.drums2;

import app.geometry.Polygon;
import app.texture.TextureRegion;
import app.texture.GlTexture;
import app.texture.TextureAtlas;
import app.texture.UvQuad;

public class DrumShape {
    public final GlTexture texture;
    public final UvQuad uvRegion;
    public final float halfWidth;
    public final float halfHeight;
    public final float offsetY;
    public final float offsetX;

    public DrumShape(TextureAtlas atlas, DrumSpec spec) {
        TextureRegion region = atlas.findRegion(spec.name);
        this.texture = region.texture;
        this.uvRegion = region.quad;
        this.halfWidth = 0.5f * spec.width * spec.scale;
        // Half-height follows the region's shape: width 100 and scale 0.5 give half-width 25, and
        // aspect ratio 2 gives 12.5.
        this.halfHeight = this.halfWidth / region.getAspectRatio();
        this.offsetY = spec.shadowOffsetY;
        this.offsetX = spec.shadowOffsetX;
    }

    public final Polygon vertices = new Polygon();
}
