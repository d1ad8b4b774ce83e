package p4;

/**
 * Stand-in for the ad SDK's internal video options parcel (three flags, read by
 * app.ads2.VideoOptions).
 */
public final class co {
    public final boolean m;
    public final boolean n;
    public final boolean o;

    public co(boolean m, boolean n, boolean o) {
        this.m = m;
        this.n = n;
        this.o = o;
    }
}
