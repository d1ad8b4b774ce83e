package p4;

import android.content.Context;

/**
 * Stand-in for the ad SDK's task that creates the remote ad loader builder (created locally here).
 */
public final class xk {
    public xk(al broker, Context context, String adUnitId, fw adapterCreator) {
    }

    public Object d(Context context, boolean remoteOnly) {
        return new sl();
    }
}
