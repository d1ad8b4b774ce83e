/*
 * Keeps the rating-dialog flag and rating count in statics, next to the settings file resolved as
 * internal settings.sav.
 */
package app.drums;

import app.storage.PathUtils;

import app.storage.VirtualFile;

import app.core.SourceResolver;

public class RatingSettings {
    /**
     * BaseDrumScreen.resize fills both statics from the settings file on the first resize.
     */
    public static volatile boolean ratingDialogShown;
    public static int ratingCount;
    public final VirtualFile settingsFile;

    public RatingSettings(SourceResolver directory) {
        this.settingsFile = directory.resolve(PathUtils.makeUri("internal", "settings.sav"));
    }
}
