/*
 * Tracks the connections bound to one service config in a HashMap keyed by connection.
 */
package app.auth;

import android.content.ServiceConnection;

import java.util.HashMap;
import java.util.Map;

/** The connections bound to one service config. */
public final class ConnectionStatus {
  public final Map<ServiceConnection, ServiceConnection> connections = new HashMap<>();
}
