package app.auth;

import android.os.IBinder;
import android.os.Parcel;

/** Accesses the service broker through remote calls. */
public final class GmsServiceBrokerProxy implements GmsServiceBroker {
  public final IBinder remote;

  public GmsServiceBrokerProxy(IBinder remote) {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }

  @Override
  public final void getService(GmsCallbacks callbacks, ServiceRequest request) {
    try {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
        data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
        data.writeStrongBinder(callbacks != null ? callbacks.asBinder() : null);
        // 1 marks the request as present before its fields are written, 0 as absent.
        if (request != null) {
          data.writeInt(1);
          ServiceRequestWriter.write(request, data, 0);
        } else {
          data.writeInt(0);
        }
        // Flags 0 make a two-way call, so the reply carries any remote exception, which
        // readException rethrows.
        remote.transact(46, data, reply, 0);
        reply.readException();
      } finally {
        // Both parcels are recycled on every path, even when transact throws.
        reply.recycle();
        data.recycle();
      }
    } catch (Throwable thrown) {
      // rethrow always throws, so this throw is never reached; Java's flow rules require it.
      throw rethrow(thrown);
    }
  }

  // rethrows checked exceptions such as RemoteException without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is erased, so the cast checks nothing and any Throwable, checked or not, leaves unwrapped.
    throw (T) thrown;
  }
}
