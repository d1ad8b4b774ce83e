package app.ads2;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.common.internal.Preconditions;

@SuppressWarnings({"JavaDoc", "WeakerAccess"})
public final class AdView extends BaseAdView {

    public AdView(@RecentlyNonNull Context context) {
        // Checked inside the super call, before the view reads the context.
        super(Preconditions.checkNotNull(context, "Context cannot be null"), 0);
    }
}
