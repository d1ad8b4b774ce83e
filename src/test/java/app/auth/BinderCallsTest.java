/*
 * Checks that each binder proxy sends its call through a real Binder to a local stub and returns
 * or throws whatever the stub produced. The broker test uses a hand-written RemoteStub that
 * decodes the request parcel field by field, so it checks what actually goes over the wire.
 */
package app.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;

import app.binder.RemoteStub;
import app.dynamic.ObjectWrapper;
import app.parcel.ParcelReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each proxy calls its stub across a real Binder. */
@RunWith(RobolectricTestRunner.class)
public class BinderCallsTest {

  @Test
  public void accountAccessorProxyGetsTheStubsAccount() throws Exception {
    // Held in an array so the anonymous stub reads the current element and the test can change it
    // after the proxy is built.
    Account[] held = {new Account("drummer@example.com", "com.google")};
    AccountAccessor.AccountAccessorStub stub = new AccountAccessor.AccountAccessorStub() {
      @Override
      public Account getAccount() {
        return held[0];
      }
    };
    AccountAccessorProxy proxy = new AccountAccessorProxy(stub);
    assertEquals(held[0], proxy.getAccount());
    held[0] = null;
    // A null account crosses the binder as null.
    assertNull(proxy.getAccount());
  }

  @Test
  public void certDataProxyGetsCertAndVersion() throws Exception {
    ObjectWrapper cert = new ObjectWrapper.Stub() {};
    CertDataStub stub = new CertDataStub() {
      @Override
      public ObjectWrapper getCert() {
        return cert;
      }

      @Override
      public int getVersion() {
        return 42;
      }
    };
    CertDataProxy proxy = new CertDataProxy(stub);
    assertEquals(42, proxy.getVersion());
    // assertSame shows the wrapper comes back as the same local object.
    assertSame(cert, proxy.getCert());
  }

  /** Broker end: records code 46's callbacks and request, then answers with {@code failure}. */
  static final class Broker extends RemoteStub {
    RuntimeException failure;
    int code;
    IBinder callbacks;
    int[] request; // presence, service id, calling package length

    Broker() {
      super("com.google.android.gms.common.internal.IGmsServiceBroker");
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
      this.code = code;
      // The read order has to match what the proxy writes: the callbacks binder, a presence int,
      // and then the request's fields.
      callbacks = data.readStrongBinder();
      request = new int[] {data.readInt(), 0, 0};
      // 1 means a request follows; a null request leaves the service id and package length at 0.
      if (request[0] == 1) {
        // readHeader gives the end position of the request's fields, and the loop walks up to it.
        int end = ParcelReader.readHeader(data);
        while (data.dataPosition() < end) {
          int header = data.readInt();
          // The (char) cast keeps the header's low 16 bits, the field id; id 2 is read as the
          // service id and id 4 as the calling package.
          if ((char) header == 2) {
            request[1] = ParcelReader.readInt(data, header);
          } else if ((char) header == 4) {
            request[2] = ParcelReader.readString(data, header).length();
          } else {
            // Other fields are skipped, so the test does not depend on every field the request
            // writes.
            ParcelReader.skipField(data, header);
          }
        }
        ParcelReader.checkEnd(data, end);
      }
      if (failure != null) {
        // The reply carries the exception in the form Parcel.writeException encodes it, and the
        // test expects the proxy to rethrow it.
        reply.writeException(failure);
      } else {
        reply.writeNoException();
      }
      // Returning true tells Binder the transaction was handled.
      return true;
    }
  }

  @Test
  public void gmsServiceBrokerProxySendsRequestAndRethrows() {
    Broker broker = new Broker();
    GmsServiceBrokerProxy proxy = new GmsServiceBrokerProxy(broker);
    GmsCallbacks callbacks = new GmsCallbacks.Stub() {};

    proxy.getService(callbacks, new ServiceRequest(24, "drums"));
    // The proxy must use transaction code 46.
    assertEquals(46, broker.code);
    assertSame(callbacks.asBinder(), broker.callbacks);
    // Presence 1, service id 24, and 5, the length of "drums".
    assertArrayEquals(new int[] {1, 24, 5}, broker.request);

    proxy.getService(callbacks, null);
    // A null request is sent as presence 0 with no fields.
    assertArrayEquals(new int[] {0, 0, 0}, broker.request);

    broker.failure = new SecurityException("not allowed");
    // The SecurityException crosses the binder and keeps its message.
    SecurityException thrown = assertThrows(
        SecurityException.class, () -> proxy.getService(callbacks, new ServiceRequest(1, "x")));
    assertEquals("not allowed", thrown.getMessage());
  }
}
