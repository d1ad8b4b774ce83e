/*
 * Exercises small helpers of a service-client layer under Robolectric: the connection supervisor's
 * bind and unbind bookkeeping with its delayed drop of an idle config, the result callback's
 * branching on status code and on handleSuccess, and the null-aware equality and toString helpers.
 * The supervisor's drop is posted to the main looper, so tests move the looper clock by hand
 * through idle, and nothing delayed runs until they do.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import app.feature.Status;

import com.google.android.gms.common.internal.ConnectionSupervisor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientHelpersTest {

  /**
   * An empty ServiceConnection; the tests only need distinct instances, because bind and unbind
   * tell connections apart by the object passed in.
   */
  static final class Conn implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {}

    @Override
    public void onServiceDisconnected(ComponentName name) {}
  }

  /**
   * Moves the paused main looper's clock forward by the given milliseconds and runs every message
   * that falls due in that span, which is the only way the supervisor's delayed drop gets to run
   * here.
   */
  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * A config stays tracked while any connection is bound and is dropped exactly 5000 ms after its
   * last unbind: at 4999 ms it is still present, and one more millisecond removes it.
   */
  @Test
  public void unbindDropsConfigDelayedAfterLastConnection() {
    ConnectionSupervisor tracker = new ConnectionSupervisor();
    ServiceConfig config = new ServiceConfig("pkg", "pkg.Svc", 129, false);
    Conn a = new Conn();
    Conn b = new Conn();
    tracker.bind(config, a, "a");
    tracker.bind(config, b, "b");

    // Unbinding only a and waiting 6000 ms, longer than the full delay, shows that the remaining
    // connection b keeps the config alive.
    tracker.unbind("pkg", "pkg.Svc", 129, a, "a", false);
    idle(6000);
    assertTrue("b still bound", tracker.connectionStatuses.containsKey(config));

    tracker.unbind("pkg", "pkg.Svc", 129, b, "b", false);
    idle(4999);
    assertTrue(tracker.connectionStatuses.containsKey(config));
    idle(1);
    assertFalse(tracker.connectionStatuses.containsKey(config));

    // Bound again before the delay: the config stays.
    tracker.bind(config, a, "a");
    tracker.unbind("pkg", "pkg.Svc", 129, a, "a", false);
    tracker.bind(config, b, "b");
    // Waiting the same 5000 ms that removed the config above shows that the drop posted by the
    // preceding unbind does not remove a config that has a bound connection again.
    idle(5000);
    assertTrue(tracker.connectionStatuses.containsKey(config));
  }

  /**
   * The config is bound with one Conn, and unbind is then called with a different Conn that was
   * never bound. The final boolean argument decides which failure is reported: true gives the
   * "nonexistent connection status" text naming the config as package/class, and false gives the
   * "Trying to unbind" text.
   */
  @Test
  public void unbindRefusesUnknownConfigOrConnection() {
    // The supervisor is used through its ConnectionTracker type, so these calls go through that
    // type's bind and unbind.
    ConnectionTracker tracker = new ConnectionSupervisor();
    tracker.bind(new ServiceConfig("pkg", "pkg.Svc", 1, false), new Conn(), "a");
    IllegalStateException unknown = assertThrows(IllegalStateException.class,
        () -> tracker.unbind("pkg", "pkg.Svc", 1, new Conn(), "a", true));
    assertEquals("Nonexistent connection status for service config: pkg/pkg.Svc",
        unknown.getMessage());
    IllegalStateException unbound = assertThrows(IllegalStateException.class,
        () -> tracker.unbind("pkg", "pkg.Svc", 1, new Conn(), "a", false));
    assertTrue(unbound.getMessage().startsWith("Trying to unbind a GmsServiceConnection"));
  }

  /**
   * Records every Status handed to onResult and returns a fixed answer from handleSuccess, so a
   * test can steer which branch deliverCallback takes.
   */
  static final class Callback extends GmsResultCallback {
    final boolean handled;
    final List<Status> results = new ArrayList<>();

    Callback(GmsClient client, int statusCode, Bundle extras, boolean handled) {
      super(client, statusCode, extras);
      this.handled = handled;
    }

    @Override
    public boolean handleSuccess() {
      return handled;
    }

    @Override
    public void onResult(Status status) {
      results.add(status);
    }
  }

  /**
   * Status 0 with handleSuccess true reports nothing and leaves the client state at 4. Status 0
   * with handleSuccess false reports Status(8, null) and moves the client state to 1. A nonzero
   * code is passed on together with any PendingIntent found under the "pendingIntent" extra, and
   * without extras the resolution is null.
   */
  @Test
  public void deliverCallbackBranches() {
    GmsClient client = new GmsClient();
    // Setting a known state of 4 first makes the change to 1 on the unhandled branch visible.
    client.setState(4, null);
    Callback handled = new Callback(client, 0, null, true);
    handled.deliverCallback(Boolean.TRUE);
    assertTrue(handled.results.isEmpty());
    assertEquals(4, client.state);

    Callback unhandled = new Callback(client, 0, null, false);
    unhandled.deliverCallback(Boolean.TRUE);
    assertEquals(new Status(8, null), unhandled.results.get(0));
    assertEquals(1, client.state);

    // The intent is created with an explicit mutability flag, which the platform requires for new
    // PendingIntents.
    PendingIntent intent = PendingIntent.getActivity(
        RuntimeEnvironment.getApplication(), 0, new Intent("fix"), PendingIntent.FLAG_IMMUTABLE);
    Bundle extras = new Bundle();
    extras.putParcelable("pendingIntent", intent);
    Callback failed = new Callback(client, 6, extras, true);
    failed.deliverCallback(Boolean.TRUE);
    assertEquals(6, failed.results.get(0).statusCode);
    // assertSame checks that the callback hands on the very PendingIntent it was given, not an
    // equal copy.
    assertSame(intent, failed.results.get(0).resolution);
    Callback noExtras = new Callback(client, 7, null, true);
    noExtras.deliverCallback(Boolean.TRUE);
    assertEquals(new Status(7, null), noExtras.results.get(0));
  }

  /**
   * Two nulls are equal, null is never equal to non-null in either order, and two non-null values
   * are compared by equals rather than identity, as the separately built String shows.
   * ToStringHelper starts with the simple class name of the object it is given, lists added pairs
   * as name=value separated by comma and space, prints null as "null", and returns itself from add
   * so calls can be chained.
   */
  @Test
  public void objectsEqualAndToStringHelper() {
    assertTrue(Objects.equal(null, null));
    assertFalse(Objects.equal(null, "a"));
    assertFalse(Objects.equal("a", null));
    assertTrue(Objects.equal("a", new String("a")));

    Objects.ToStringHelper helper = new Objects.ToStringHelper(new ArrayList<>());
    assertEquals("ArrayList{}", helper.toString());
    helper.add("a", 1).add("b", null);
    assertEquals("ArrayList{a=1, b=null}", helper.toString());
  }
}
