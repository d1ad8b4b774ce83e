/*
 * Checks that VarIntCodec.wrap memoizes a Provider. The source runs once per memo, and wrapping a
 * memo again returns that same memo. The memo is Serializable exactly when the source is. A
 * serialized memo comes back as a working provider. The shared counter shows how many times any
 * source actually ran.
 */
package app.format;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import app.measurement.Provider;

public class MemoizedProviderTest {
    static final AtomicInteger calls = new AtomicInteger();

    /**
     * The intersection cast makes this lambda Serializable; the method reference in the loop below
     * is not, so the loop covers both cases.
     */
    static final Provider<Integer> counting = (Provider<Integer> & Serializable) () -> calls.incrementAndGet();

    @Test
    public void wrapComputesOnceAndKeepsWrappedProviders() throws Exception {
        for (Provider<Integer> source : new Provider[]{counting, (Provider<Integer>) calls::incrementAndGet}) {
            // Resetting the counter means the first get must see exactly 1 if the source ran once.
            calls.set(0);
            Provider<Integer> memo = VarIntCodec.wrap(source);
            assertEquals(1, (int) memo.get());
            assertEquals(1, (int) memo.get());
            assertSame(memo, VarIntCodec.wrap(memo));
            assertEquals(source instanceof Serializable, memo instanceof Serializable);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The memo is serialized before any get, so no cached value travels with it.
        new ObjectOutputStream(bytes).writeObject(VarIntCodec.wrap(counting));
        Provider<?> copy = (Provider<?>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The copy runs counting on its first get, taking the shared counter from the loop's final
        // 1 to 2, then keeps returning that 2 without running it again.
        assertEquals(2, copy.get());
        assertEquals(2, copy.get());
    }
}
