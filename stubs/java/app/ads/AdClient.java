/*
 * Every load succeeds on the main looper, unlike a real ad network, and show reports shown then
 * dismissed at once.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ads2.AdRequest;
import app.ads2.FullScreenCallback;

/**
 * Stand-in for the ad SDK's interstitial ad (no ad network here): a load hands a plain interstitial
 * to the callback on the main looper; showing it reports shown, then dismissed.
 */
public class AdClient {
    public FullScreenCallback callback;

    public static void load(Context context, final String adUnitId, AdRequest request, final LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(new AdClient());
            }
        });
    }

    public void setCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdShown();
            callback.onAdDismissed();
        }
    }
}
