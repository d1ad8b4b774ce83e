package app.auth;

import android.app.PendingIntent;
import android.os.Bundle;

import app.feature.Status;

public abstract class GmsResultCallback extends ListenerCallback {

  public final int statusCode;
  public final Bundle extras;
  public final GmsClient gmsClient;

  public GmsResultCallback(
      GmsClient client, int statusCode, Bundle extras) {
    super(client, Boolean.TRUE);
    this.gmsClient = client;
    this.statusCode = statusCode;
    this.extras = extras;
  }

  @Override
  public final void clearListener() {}

  @Override
  public final void deliverCallback(Object listener) {
    // Zero status: handleSuccess may consume it. Otherwise status 8 is reported.
    if (statusCode == 0) {

      if (handleSuccess()) {
        return;
      }

      // Both failure paths call gmsClient.setState(1, null) before onResult.
      gmsClient.setState(1, null);
      onResult(new Status(8, null));
    } else {

      gmsClient.setState(1, null);
      // The pending intent is read from extras under "pendingIntent", and is null when extras is
      // null or lacks it.
      PendingIntent pendingIntent =
          extras != null ? (PendingIntent) extras.getParcelable("pendingIntent") : null;
      onResult(new Status(statusCode, pendingIntent));
    }
  }

  /** Returns true if a zero status code was handled and no result is to be reported. */
  public abstract boolean handleSuccess();

  /** Handle the result of the call for given status. */
  public abstract void onResult(Status status);
}
