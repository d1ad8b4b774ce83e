// Stand-in for the Google Play services client's listener callback base: holds the client and
// the listener a result is delivered to.
package app.auth;

public abstract class ListenerCallback {

  public final GmsClient client;
  public Object listener;

  public ListenerCallback(GmsClient client, Object listener) {
    this.client = client;
    this.listener = listener;
  }

  public abstract void clearListener();

  public abstract void deliverCallback(Object listener);
}
