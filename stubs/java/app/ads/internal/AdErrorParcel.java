/*
 * Keeps the error's fields and converts recursively to AdError, cause chain included.
 */
package app.ads.internal;

import android.os.IBinder;

import app.ads2.AdError;

/**
 * Stand-in for the ad SDK's internal error parcel: code, message, domain, cause, response binder.
 */
public final class AdErrorParcel {
    public final int code;
    public final String message;
    public final String domain;
    public final AdErrorParcel cause;
    public final IBinder responseInfo;

    public AdErrorParcel(int code, String message, String domain, AdErrorParcel cause, IBinder responseInfo) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
        this.responseInfo = responseInfo;
    }

    /** Back to an AdError, with as many cause levels as this parcel holds. */
    public AdError toAdError() {
        return new AdError(code, message, domain, cause == null ? null : cause.toAdError());
    }
}
