/*
 * Declares the additional_video_csi feature with the long value 1, and ALL_CSI_FLAGS, an array
 * that holds just that one feature.
 */
package app.ads2;

import app.feature.FeatureInfo;

@SuppressWarnings("WeakerAccess")
public final class CsiConstants {
    public static final FeatureInfo ADDITIONAL_VIDEO_CSI;

    public static final FeatureInfo ALL_CSI_FLAGS[];

    static {
        ADDITIONAL_VIDEO_CSI = new FeatureInfo("additional_video_csi", 1L);
        ALL_CSI_FLAGS = new FeatureInfo[]{ADDITIONAL_VIDEO_CSI};
    }
}
