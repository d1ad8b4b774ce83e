package app.ads.internal;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's internal adapter response parcel: adapter class, latency, error,
 * credentials.
 */
public final class AdapterResponseParcel {
    public final String adapterClassName;
    public final long latencyMillis;
    public final AdErrorParcel error;
    public final Bundle credentials;

    public AdapterResponseParcel(String adapterClassName, long latencyMillis, AdErrorParcel error, Bundle credentials) {
        this.adapterClassName = adapterClassName;
        this.latencyMillis = latencyMillis;
        this.error = error;
        this.credentials = credentials;
    }
}
