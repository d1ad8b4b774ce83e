// Stand-in for the Google Play services connection supervisor: there are no services to bind to
// here, so bind records the connection under its config (in connectionStatuses) and reports it
// unbound; the handler drops a config left without connections for unbindDelayMillis milliseconds.
package com.google.android.gms.common.internal;

import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.auth.ConnectionStatus;
import app.auth.ConnectionTracker;
import app.auth.ServiceConfig;

import java.util.HashMap;

public final class ConnectionSupervisor extends ConnectionTracker {

  /** The connections bound per service config; also the lock for every change to them. */
  public final HashMap<ServiceConfig, ConnectionStatus> connectionStatuses = new HashMap<>();

  /** Message 0 drops its config (the object) unless a connection was bound to it meanwhile. */
  public final Handler handler =
      new Handler(
          Looper.getMainLooper(),
          new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
              if (message.what != 0) {
                return false;
              }
              synchronized (connectionStatuses) {
                ConnectionStatus status = connectionStatuses.get(message.obj);
                if (status != null && status.connections.isEmpty()) {
                  connectionStatuses.remove(message.obj);
                }
              }
              return true;
            }
          });

  /** Delay before a config left without connections is dropped. */
  public final long unbindDelayMillis = 5000;

  @Override
  public boolean bind(ServiceConfig config, ServiceConnection local, String threadName) {
    synchronized (connectionStatuses) {
      ConnectionStatus status = connectionStatuses.get(config);
      if (status == null) {
        status = new ConnectionStatus();
        connectionStatuses.put(config, status);
      }
      status.connections.put(local, local);
      return false;
    }
  }
}
