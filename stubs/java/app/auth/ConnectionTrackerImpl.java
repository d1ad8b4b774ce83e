// Stand-in for the Google Play services connection supervisor: there are no services to bind to
// here, so bind records the connection under its config and reports it unbound.
package app.auth;

import android.content.ServiceConnection;

public final class ConnectionTrackerImpl extends ConnectionTracker {

  @Override
  public boolean bind(ServiceConfig config, ServiceConnection local, String threadName) {
    synchronized (connectionStatus) {
      ConnectionStatus status = connectionStatus.get(config);
      if (status == null) {
        status = new ConnectionStatus();
        connectionStatus.put(config, status);
      }
      status.connections.put(local, local);
      return false;
    }
  }
}
