package p4;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's internal adapter response parcel: adapter class, latency, error,
 * credentials.
 */
public final class pk {
    public final String m;
    public final long n;
    public final bk o;
    public final Bundle p;

    public pk(String adapterClassName, long latencyMillis, bk error, Bundle credentials) {
        m = adapterClassName;
        n = latencyMillis;
        o = error;
        p = credentials;
    }
}
