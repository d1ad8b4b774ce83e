/*
 * Abstract AccountAccessor stub that adds only UNSET_VALUE, 0; subclasses supply getAccount.
 */
package app.auth;

public abstract class DefaultAccountAccessor extends AccountAccessor.AccountAccessorStub {

  public static final int UNSET_VALUE;

  static {
    UNSET_VALUE = 0;
  }
}
