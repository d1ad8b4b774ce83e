package app.ads.internal;

/**
 * Stand-in for the ad SDK's internal video options parcel (three flags, read by
 * app.ads2.VideoOptions).
 */
public final class VideoOptionsParcel {
    public final boolean customControls;
    public final boolean requestMultipleImages;
    public final boolean startMuted;

    public VideoOptionsParcel(boolean customControls, boolean requestMultipleImages, boolean startMuted) {
        this.customControls = customControls;
        this.requestMultipleImages = requestMultipleImages;
        this.startMuted = startMuted;
    }
}
