package app.ads2;

import androidx.annotation.RecentlyNonNull;

@SuppressWarnings("WeakerAccess")
public abstract class AdListener {
    public AdListener() {}

    public abstract void onAdClosed();

    public abstract void onAdFailedToLoad(@RecentlyNonNull final AdErrorWithResponse error);

    public abstract void onAdLoaded();

    public abstract void onAdImpression();

    public void onAdClicked() {}

    public abstract void onVideoEnd();
}
