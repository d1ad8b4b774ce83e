// Stand-in for the callbacks interface the Google Play services broker answers a service request
// on; its far end (the services) does not run here.
package app.auth;

import android.os.IInterface;

import app.binder.RemoteStub;

public interface GmsCallbacks extends IInterface {

  abstract class Stub extends RemoteStub implements GmsCallbacks {
    public Stub() {
      super("com.google.android.gms.common.internal.IGmsCallbacks");
    }
  }
}
