/*
 * Binder interface whose getAccount returns an Account, plus a base stub that answers call 2 by
 * invoking getAccount and writing the no-exception header, then the account, into the reply.
 * AccountAccessorProxy sends that same code from the client side.
 */
package app.auth;

import android.accounts.Account;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import app.binder.ParcelHelper;
import app.binder.RemoteStub;

/** Interface exposing access to the account associated with the accessor. */
public interface AccountAccessor extends IInterface {

  @RecentlyNonNull
  Account getAccount() throws RemoteException;

  /** Base for AccountAccessor stubs; serves getAccount as call 2. */
  abstract class AccountAccessorStub extends RemoteStub implements AccountAccessor {

    public static final int TRANSACTION_BASE;

    static {
      TRANSACTION_BASE = 0;
    }

    protected AccountAccessorStub() {
      super("com.google.android.gms.common.internal.IAccountAccessor");
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      // TRANSACTION_BASE is 0, so only code 2 is served; any other code returns false and leaves
      // reply untouched.
      if (code != TRANSACTION_BASE + 2) {
        return false;
      }
      Account account = getAccount();
      // The header goes before the account so the reader can check for a remote exception first.
      reply.writeNoException();
      ParcelHelper.writeParcelable(reply, account);
      return true;
    }
  }
}
