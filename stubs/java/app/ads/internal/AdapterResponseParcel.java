package app.ads.internal;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's internal adapter response parcel: adapter class, latency, error,
 * credentials.
 */
public final class AdapterResponseParcel {
    public final String m;
    public final long n;
    public final AdErrorParcel o;
    public final Bundle p;

    public AdapterResponseParcel(String adapterClassName, long latencyMillis, AdErrorParcel error, Bundle credentials) {
        m = adapterClassName;
        n = latencyMillis;
        o = error;
        p = credentials;
    }
}
