/*
 * Resolves a kit's three files: the drum layout from asset storage, and the saved positions and
 * parts from internal storage. Subclasses supply the paths, the version sizes and loadDrum.
 */
package app.drums2;

import app.core.SourceResolver;
import app.drums.PatternLength;
import app.storage.PathUtils;
import app.storage.VirtualFile;

public abstract class KitConfig {
    public final VirtualFile positionsFile;
    public final VirtualFile partsFile;
    public final VirtualFile asset;

    public KitConfig(SourceResolver assetSource) {
        // These abstract getters run in the super constructor, before any subclass fields are
        // initialized, so they must not depend on such fields.
        asset = assetSource.resolve(PathUtils.makeUri("asset", getDrumsPath()));
        positionsFile = assetSource.resolve(PathUtils.makeUri("internal", getPositionsPath()));
        partsFile = assetSource.resolve(PathUtils.makeUri("internal", getPartsPath()));
    }

    public abstract String getDrumsPath();
    public abstract String getPositionsPath();
    public abstract String getPartsPath();
    public abstract int getPositionsSize();
    public abstract int getPartsSize();
    public abstract void loadDrum(PatternLength len, String name, DrumSpec spec);
}
