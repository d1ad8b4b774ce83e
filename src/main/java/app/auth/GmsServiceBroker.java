package app.auth;

import android.os.IInterface;

import androidx.annotation.RecentlyNonNull;

/** Remote interface of the service broker. */
public interface GmsServiceBroker extends IInterface {

  /**
   * Sends a service request to the broker.
   *
   * @param callbacks binder passed along with the request.
   * @param request descriptor for the requested service.
   */
  void getService(@RecentlyNonNull GmsCallbacks callbacks, ServiceRequest request);
}
