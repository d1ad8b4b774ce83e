package app.auth;

import android.accounts.Account;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import app.binder.RemoteStub;

/** Interface exposing access to the account associated with the accessor. */
public interface AccountAccessor extends IInterface {

  @RecentlyNonNull
  Account getAccount() throws RemoteException;

  /**
   * Base for AccountAccessor stubs; its constructor hands RemoteStub null instead of an interface
   * name.
   */
  abstract class AccountAccessorStub extends RemoteStub implements AccountAccessor {

    public static final int TRANSACTION_BASE;

    static {
      TRANSACTION_BASE = 0;
    }

    protected AccountAccessorStub() {
      super(null);
    }
  }
}
