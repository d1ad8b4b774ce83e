/*
 * Only the two abstract hooks.
 */
package app.ads;

import app.ads2.AdErrorWithResponse;

/**
 * Stand-in for the ad SDK's interstitial load callback: told of the loaded interstitial or of the
 * load error.
 */
public abstract class LoadCallback {
    public LoadCallback() {}

    public abstract void onFailed(AdErrorWithResponse error);

    public abstract void onLoaded(Object ad);
}
