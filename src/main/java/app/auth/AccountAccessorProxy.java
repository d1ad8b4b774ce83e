/*
 * Client side of AccountAccessor: getAccount sends call 2 with the parcel from obtainData and
 * reads an Account out of the reply.
 */
package app.auth;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.ParcelHelper;
import app.remote.RemoteProxy;

public final class AccountAccessorProxy extends RemoteProxy implements AccountAccessor {
  public AccountAccessorProxy(IBinder binder) {
    super(binder, "com.google.android.gms.common.internal.IAccountAccessor");
  }

  @Override
  public final Account getAccount() throws RemoteException {
    Parcel parcel = transact(2, obtainData());
    Account account = ParcelHelper.readParcelable(parcel, Account.CREATOR);
    // Recycling must follow the read, since the account is parsed from this parcel.
    parcel.recycle();
    return account;
  }
}
