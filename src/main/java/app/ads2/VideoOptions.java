/*
 * Copies the three video flags (custom controls, multiple images and start muted) from a
 * VideoOptionsParcel into final fields.
 */
package app.ads2;

import app.ads.internal.VideoOptionsParcel;

@SuppressWarnings("WeakerAccess")
public final class VideoOptions {
    public final boolean customControls;
    public final boolean requestMultipleImages;
    public final boolean startMuted;

    public VideoOptions(VideoOptionsParcel videoOptionsParcel) {
        this.customControls = videoOptionsParcel.customControls;
        this.requestMultipleImages = videoOptionsParcel.requestMultipleImages;
        this.startMuted = videoOptionsParcel.startMuted;
    }
}
