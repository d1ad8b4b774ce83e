package app.drums2;

import androidx.lifecycle.l_2;

import app.graphics.AtlasRegion;
import app.texture.GlTexture;
import app.texture.TextureAtlas;
import app.texture.UvQuad;

public class DrumShape {
    public final GlTexture texture;
    public final UvQuad uvRegion;
    public final float halfWidth;
    public final float halfHeight;
    public final float startAngle;
    public final float endAngle;

    public DrumShape(TextureAtlas atlas, DrumSpec spec) {
        AtlasRegion region = atlas.findRegion(spec.name);
        this.texture = (GlTexture) region.texture;
        this.uvRegion = (UvQuad) region.uvRegion;
        // Width is scaled like the sprite, e.g. width 2 at scale 0.5 gives half-width 0.5.
        this.halfWidth = 0.5f * spec.width * spec.scale;
        // Height follows the atlas region's aspect so the shadow keeps the image proportions.
        this.halfHeight = this.halfWidth * region.getAspect();
        this.startAngle = spec.startAngle;
        this.endAngle = spec.endAngle;
    }

    public final l_2 vertices = new l_2(3);
}
