package app.ads.internal;

import android.os.IBinder;

import app.ads2.AdError;

/**
 * Stand-in for the ad SDK's internal error parcel: code, message, domain, cause,
 * response binder.
 */
public final class AdErrorParcel {
    public final int a;
    public final String b;
    public final String c;
    public final AdErrorParcel d;
    public final IBinder e;

    public AdErrorParcel(int code, String message, String domain, AdErrorParcel cause, IBinder responseInfo) {
        a = code;
        b = message;
        c = domain;
        d = cause;
        e = responseInfo;
    }

    /** Back to an AdError, with as many cause levels as this parcel holds. */
    public AdError p() {
        return new AdError(a, b, c, d == null ? null : d.p());
    }
}
