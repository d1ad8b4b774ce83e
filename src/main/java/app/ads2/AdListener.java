/*
 * Receives ad lifecycle events; every method is an empty default, so a subclass overrides only
 * what it needs. A failed load delivers an AdErrorWithResponse.
 */
package app.ads2;

import androidx.annotation.RecentlyNonNull;

@SuppressWarnings("WeakerAccess")
public abstract class AdListener {
    public AdListener() {}

    public void onAdClosed() {}

    public void onAdFailedToLoad(@RecentlyNonNull final AdErrorWithResponse error) {}

    public void onAdLoaded() {}

    public void onAdImpression() {}

    public void onAdClicked() {}

    public void onVideoEnd() {}
}
