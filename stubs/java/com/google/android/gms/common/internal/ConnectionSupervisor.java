// Stand-in for the Google Play services connection supervisor: there are no services to bind to
// here, so bind records the connection under its config (in c) and reports it unbound; the
// handler e drops a config left without connections for g milliseconds.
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
  public final HashMap<ServiceConfig, ConnectionStatus> c = new HashMap<>();

  /** Message 0 drops its config (the object) unless a connection was bound to it meanwhile. */
  public final Handler e =
      new Handler(
          Looper.getMainLooper(),
          new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
              if (message.what != 0) {
                return false;
              }
              synchronized (c) {
                ConnectionStatus status = c.get(message.obj);
                if (status != null && status.connections.isEmpty()) {
                  c.remove(message.obj);
                }
              }
              return true;
            }
          });

  /** Delay before a config left without connections is dropped. */
  public final long g = 5000;

  @Override
  public boolean bind(ServiceConfig config, ServiceConnection local, String threadName) {
    synchronized (c) {
      ConnectionStatus status = c.get(config);
      if (status == null) {
        status = new ConnectionStatus();
        c.put(config, status);
      }
      status.connections.put(local, local);
      return false;
    }
  }
}
