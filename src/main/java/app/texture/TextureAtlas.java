/*
 * Pairs parsed atlas data with its GlTexture so named regions can be looked up as TextureRegion
 * objects.
 */
package app.texture;

import app.collections.ArrayMap;

public class TextureAtlas {
    public final GlTexture texture;

    public final TextureAtlasData data;

    public TextureAtlas(final TextureAtlasData data, final GlTexture texture) {
        this.texture = texture;
        this.data = data;
    }

    /**
     * Builds a new TextureRegion on each call, and a name not in data.regions throws. Names must
     * match exactly, including any "_index" suffix that TextureAtlasData adds.
     */
    public TextureRegion findRegion(String regionName) {
        final ArrayMap.Entry<String, UvQuad> entry = data.regions.getEntry(regionName);
        final UvQuad uv = entry == null ? null : entry.value;
        if(uv==null) {
            throw new RuntimeException("Not found Area: " + regionName);
        }
        return new TextureRegion(texture, uv);
    }

    @Override
    public String toString() {
        return "TextureAtlas: " + texture.fileHandle.getName();
    }

}
