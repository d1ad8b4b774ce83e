package app.ads2;

import p4.co;

@SuppressWarnings("WeakerAccess")
public final class VideoOptions {
    public final boolean customControls;
    public final boolean requestMultipleImages;
    public final boolean startMuted;

    public VideoOptions(co videoOptionsParcel) {
        this.customControls = videoOptionsParcel.m;
        this.requestMultipleImages = videoOptionsParcel.n;
        this.startMuted = videoOptionsParcel.o;
    }
}
