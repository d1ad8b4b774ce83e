package app.ads.internal;

import android.content.Context;

/**
 * Stand-in for the ad SDK's task that creates the remote ad loader builder (created locally here).
 */
public final class AdLoaderBuilderTask {
    public AdLoaderBuilderTask(ClientApiBroker broker, Context context, String adUnitId, AdapterCreator adapterCreator) {
    }

    public Object create(Context context, boolean remoteOnly) {
        return new RemoteAdLoaderBuilder();
    }
}
