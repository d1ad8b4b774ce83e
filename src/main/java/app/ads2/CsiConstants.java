package app.ads2;

import app.feature.c_2;

@SuppressWarnings("WeakerAccess")
public final class CsiConstants {
    public static final c_2 ADDITIONAL_VIDEO_CSI;

    public static final c_2 ALL_CSI_FLAGS[];

    static {
        // Must be assigned before the array below, or the array would hold null.
        ADDITIONAL_VIDEO_CSI = new c_2("additional_video_csi", 1L);
        ALL_CSI_FLAGS = new c_2[]{ADDITIONAL_VIDEO_CSI};
    }
}
