package app.ads.internal;

/**
 * Stand-in for the ad SDK's internal video options parcel (three flags, read by
 * app.ads2.VideoOptions).
 */
public final class VideoOptionsParcel {
    public final boolean m;
    public final boolean n;
    public final boolean o;

    public VideoOptionsParcel(boolean m, boolean n, boolean o) {
        this.m = m;
        this.n = n;
        this.o = o;
    }
}
