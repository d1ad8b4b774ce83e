package p4;

import android.content.Context;

/** Stand-in for the ad SDK's task that creates the remote ad loader builder (created locally here). */
public final class xk {
    public final al broker;
    public final String adUnitId;
    public final fw adapterCreator;

    public xk(al broker, Context context, String adUnitId, fw adapterCreator) {
        this.broker = broker;
        this.adUnitId = adUnitId;
        this.adapterCreator = adapterCreator;
    }

    public Object d(Context context, boolean remoteOnly) {
        return new sl(context, adUnitId);
    }
}
