/*
 * Wraps an IBinder for Binder calls: obtainData starts a request with the descriptor's interface
 * token, and transact sends it and returns the reply. Ownership of the parcels passes along:
 * transact always recycles data, and the reply belongs to the caller unless the call throws.
 */
package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base of the calling side of an interface: two-way calls to {@code remote}. */
public class RemoteProxy implements IInterface {

  private final IBinder remote;
  private final String descriptor;

  protected RemoteProxy(IBinder remote, String descriptor) {
    this.remote = remote;
    this.descriptor = descriptor;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  /** A call's data parcel, holding the interface token. */
  protected Parcel obtainData() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  /**
   * Sends {@code data} (recycled here) and returns the reply, read past its exception header; the
   * caller reads and recycles it. A remote exception is rethrown.
   */
  protected Parcel transact(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      // Flags 0 make a two-way call that waits for the reply.
      remote.transact(code, data, reply, 0);
      // Rethrows an exception the remote side wrote into the reply.
      reply.readException();
    } catch (RuntimeException | RemoteException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return reply;
  }
}
