// Stand-in for the Google Play services client (BaseGmsClient): no service to connect to here,
// it only keeps the connection state it is given.
package app.auth;

import android.os.IInterface;

public class GmsClient {

  /** 1 is disconnected. */
  public int state = 1;
  public IInterface service;

  public void setState(int state, IInterface service) {
    this.state = state;
    this.service = service;
  }
}
