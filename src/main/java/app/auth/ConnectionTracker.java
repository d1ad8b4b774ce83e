package app.auth;

import android.content.ServiceConnection;
import android.os.Message;

import androidx.annotation.RecentlyNonNull;

/** Keeps track of connections to services. */
public abstract class ConnectionTracker {

  public static final Object lock = new Object();

  public static ConnectionTracker instance;

  /** Binds {@code local} to the service described by {@code config}. */
  public abstract boolean bind(ServiceConfig config, ServiceConnection local, String threadName);

  /**
   * Unbinds {@code local} from the service described by the given values. Once the service has no
   * bound connections left, a message for it is sent to the handler after a delay.
   *
   * @throws IllegalStateException if the service is unknown or {@code local} was not bound to it
   */
  public final void unbind(
      @RecentlyNonNull String packageName,
      @RecentlyNonNull String className,
      int bindFlags,
      @RecentlyNonNull ServiceConnection local,
      @RecentlyNonNull String threadName,
      boolean wrapAsAction) {

    // The key must equal the one used when binding, or the lookup below finds nothing.
    ServiceConfig config =
        new ServiceConfig(packageName, className, bindFlags, wrapAsAction);

    // Only a ConnectionSupervisor can unbind; any other subclass makes this cast throw
    // ClassCastException.
    com.google.android.gms.common.internal.ConnectionSupervisor supervisor =
        (com.google.android.gms.common.internal.ConnectionSupervisor) this;
    // The lookup, removal and scheduling run as one step for all code locking
    // supervisor.connectionStatuses.
    synchronized (supervisor.connectionStatuses) {
      ConnectionStatus connection = supervisor.connectionStatuses.get(config);
      if (connection == null) {
        throw new IllegalStateException(
            "Nonexistent connection status for service config: " + config);
      }

      if (!connection.connections.containsKey(local)) {
        throw new IllegalStateException(
            "Trying to unbind a GmsServiceConnection  that was not bound before.  config="
                + config);
      }
      connection.connections.remove(local);
      // The delayed message, with what 0 and config as its object, is sent only when the last
      // connection for this config goes. The delay is supervisor.unbindDelayMillis.
      if (connection.connections.isEmpty()) {

        Message message = supervisor.handler.obtainMessage(0, config);
        supervisor.handler.sendMessageDelayed(message, supervisor.unbindDelayMillis);
      }
    }
  }
}
