/*
 * Client side of CertData: getCert sends call 1 and getVersion call 2, each with the parcel from
 * obtainData, matching the codes CertDataStub serves.
 */
package app.auth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.dynamic.ObjectWrapper;
import app.remote.RemoteProxy;

public final class CertDataProxy extends RemoteProxy implements CertData {
  public CertDataProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.common.internal.ICertData");
  }

  @Override
  public final int getVersion() throws RemoteException {
    Parcel result = transact(2, obtainData());
    int value = result.readInt();
    result.recycle();
    return value;
  }

  @Override
  public final ObjectWrapper getCert() throws RemoteException {
    Parcel result = transact(1, obtainData());
    // readCertData recycles the reply itself, so it is not recycled here.
    return CertDataParcel.readCertData(result);
  }
}
