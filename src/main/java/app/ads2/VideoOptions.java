package app.ads2;

import app.ads.internal.VideoOptionsParcel;

@SuppressWarnings("WeakerAccess")
public final class VideoOptions {
    public final boolean customControls;
    public final boolean requestMultipleImages;
    public final boolean startMuted;

    public VideoOptions(VideoOptionsParcel videoOptionsParcel) {
        this.customControls = videoOptionsParcel.m;
        this.requestMultipleImages = videoOptionsParcel.n;
        this.startMuted = videoOptionsParcel.o;
    }
}
