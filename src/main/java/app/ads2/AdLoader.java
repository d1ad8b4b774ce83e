package app.ads2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

import p4.al;
import p4.cl;
import p4.fw;
import p4.lk;
import p4.pl;
import p4.sl;
import p4.xk;

/**
 * Immutable holder of the context and the two loader objects passed in.
 */
@SuppressWarnings("WeakerAccess")
public class AdLoader {
    @NonNull
    public final pl adLoaderOptions;
    public final lk adLoaderImpl;
    @NonNull
    public final Context context;

    public AdLoader(@NonNull final Context context, @NonNull final pl adLoaderOptions, @NonNull final lk adLoaderImpl) {
        this.context = context;
        this.adLoaderOptions = adLoaderOptions;
        this.adLoaderImpl = adLoaderImpl;
    }

    public static class Builder {
        @NonNull
        public final sl adLoader;
        @NonNull
        public final Context context;

        public Builder(@RecentlyNonNull final Context context, @RecentlyNonNull final String adUnitId) {
            // A null context fails here with a NullPointerException carrying this message.
            Preconditions.checkNotNull(context, "context cannot be null");
            this.context = (Context) context;
            al adManager;
            xk adLoaderBuilder;
            // The loader is built eagerly in the Builder constructor, from the context and ad unit
            // id.
            adManager = cl.f.b;
            adLoaderBuilder = new xk(adManager, context, adUnitId, new fw());
            // The second argument is always false here.
            this.adLoader = (sl) adLoaderBuilder.d(context, false);
        }
    }
}
