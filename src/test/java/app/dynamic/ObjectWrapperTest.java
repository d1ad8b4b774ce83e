/*
 * Checks that ObjectWrapper.Stub.asInterface gives back the local stub object when the binder is
 * that stub's own, and otherwise wraps the binder in an ObjectWrapperProxy whose asBinder returns
 * that same binder.
 */
package app.dynamic;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectWrapperTest {

  @Test
  public void asInterfaceGivesLocalObjectOrProxy() {
    // An empty anonymous stub is enough, because only its binder identity is used.
    ObjectWrapper local = new ObjectWrapper.Stub() {};
    assertSame(local, ObjectWrapper.Stub.asInterface(local.asBinder()));

    // A binder without the interface attached stands for one from another process.
    Binder remote = new Binder();
    ObjectWrapper proxy = ObjectWrapper.Stub.asInterface(remote);
    assertTrue(proxy instanceof ObjectWrapperProxy);
    assertSame(remote, proxy.asBinder());
  }
}
