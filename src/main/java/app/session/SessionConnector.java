package app.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import app.ads.AdClient;
import app.ads.LoadCallback;
import app.ads2.AdErrorWithResponse;
import app.ads2.AdRequest;
import app.ads2.FullScreenCallback;
import app.main.Platform;
import app.ui.ActivityProvider;

@SuppressLint("MissingPermission")
public class SessionConnector {
  public final Context context;
  public final String key;
  public final ActivityProvider registry;
  public final AdRequest.Builder builder;
  public volatile Activity activity;
  public volatile AdClient client;
  public volatile boolean loadFailed;
  public volatile Runnable pendingTask;

  public final LoadCallback connectionCallbacks =
      new LoadCallback() {
        @Override
        public void onFailed(AdErrorWithResponse error) {
          // A failed load only sets loadFailed; client keeps its old value and no new load is
          // started.
          loadFailed = true;
        }

        @Override
        public void onLoaded(Object ad) {
          // Attaching reconnectCallback here means each dismissal of this client starts the next
          // load.
          client = (AdClient) ad;
          client.setCallback(reconnectCallback);
        }
      };

  // once the shown client is closed, runs the pending task and loads a new client
  public final FullScreenCallback reconnectCallback =
      new FullScreenCallback() {
        @Override
        public void onAdDismissed() {
          // The client stays null until the next load succeeds, so showAdTask must not run in
          // between.
          client = null;
          pendingTask.run();
          AdClient.load(context, key, new AdRequest(builder), connectionCallbacks);
        }
      };

  public final Runnable showAdTask =
      new Runnable() {
        @Override
        public void run() {
          // Needs both client and activity set before it runs.
          client.show(activity);
        }
      };

  public final Runnable connectTask =
      new Runnable() {
        @Override
        public void run() {
          AdClient.load(context, key, new AdRequest(builder), connectionCallbacks);
        }
      };

  public SessionConnector(Context context, String key) {
    this.registry = Platform.get().view;
    this.builder = new AdRequest.Builder();
    this.context = context;
    this.key = key;
    // Field initializers run before the constructor body, so connectionCallbacks and
    // reconnectCallback already exist when this first load starts.
    AdClient.load(context, key, new AdRequest(builder), connectionCallbacks);
  }
}
