package p4;

import android.content.Context;

/** Stand-in for the ad SDK's remote ad loader builder: holds what it was created for. */
public final class sl {
    public final Context context;
    public final String adUnitId;

    public sl(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }
}
