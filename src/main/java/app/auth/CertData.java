package app.auth;

import android.os.IInterface;
import android.os.RemoteException;

import app.dynamic.ObjectWrapper;

/** Interface implemented by certificate holding classes. */
public interface CertData extends IInterface {

  /** Returns the wrapped value of the certificate. */
  ObjectWrapper getCert() throws RemoteException;

  /**
   * Served by op 2 of CertDataStub.
   */
  int getVersion() throws RemoteException;
}
