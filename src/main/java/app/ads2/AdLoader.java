/*
 * Holds the context, loader options and loader implementation for loading ads, while the nested
 * Builder creates the remote loader builder. The Builder checks the context, then runs an
 * AdLoaderBuilderTask through the shared client broker with a new AdapterCreator and the ad unit
 * id, and keeps the result cast to RemoteAdLoaderBuilder.
 */
package app.ads2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

import app.ads.internal.AdLoaderBuilderTask;
import app.ads.internal.AdLoaderImpl;
import app.ads.internal.AdLoaderOptions;
import app.ads.internal.AdapterCreator;
import app.ads.internal.ClientApi;
import app.ads.internal.ClientApiBroker;
import app.ads.internal.RemoteAdLoaderBuilder;

@SuppressWarnings("WeakerAccess")
public class AdLoader {
    @NonNull
    public final AdLoaderOptions adLoaderOptions;
    public final AdLoaderImpl adLoaderImpl;
    @NonNull
    public final Context context;

    public AdLoader(@NonNull final Context context, @NonNull final AdLoaderOptions adLoaderOptions, @NonNull final AdLoaderImpl adLoaderImpl) {
        this.context = context;
        this.adLoaderOptions = adLoaderOptions;
        this.adLoaderImpl = adLoaderImpl;
    }

    public static class Builder {
        @NonNull
        public final RemoteAdLoaderBuilder adLoader;
        @NonNull
        public final Context context;

        public Builder(@RecentlyNonNull final Context context, @RecentlyNonNull final String adUnitId) {
            // Fails fast with this message on a null context, before the broker or the task see
            // it.
            Preconditions.checkNotNull(context, "context cannot be null");
            this.context = context;
            ClientApiBroker adManager;
            AdLoaderBuilderTask adLoaderBuilder;
            adManager = ClientApi.INSTANCE.broker;
            adLoaderBuilder = new AdLoaderBuilderTask(adManager, context, adUnitId, new AdapterCreator());
            // The cast assumes create returns a RemoteAdLoaderBuilder; any other type throws
            // ClassCastException here.
            this.adLoader = (RemoteAdLoaderBuilder) adLoaderBuilder.create(context, false);
        }
    }
}
