package app.ads2;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.common.internal.Preconditions;

@SuppressWarnings({"JavaDoc", "WeakerAccess"})
public final class AdView extends BaseAdView {

    public AdView(@RecentlyNonNull Context context) {
        super(context, 0);
        // Java requires super to run first, so this check comes after the superclass constructor.
        Preconditions.checkNotNull(context, "Context cannot be null");
    }
}
