/*
 * Reads three long flag providers and two feature gates under Robolectric. Each provider reports
 * its own default value, the package-side screen flag reports on, and DisabledGate built on a
 * MeasurementService reports off.
 */
package app.measurement;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.measurement.internal.MeasurementService;

import app.measurement2.DisabledGate;
import app.measurement2.LongFlagProviderA;
import app.measurement2.LongFlagProviderB;
import app.measurement2.LongFlagProviderC;

@RunWith(RobolectricTestRunner.class)
public class MeasurementFlagsTest {
    /** Each provider reads its own flag group (defaults 1000, 2000, 3000); the gate stays off. */
    @Test
    public void eachProviderReadsItsOwnFlagAndTheGateStaysOff() {
        assertTrue(new PackageSideScreenFlag().isEnabled());
        assertEquals(1000L, LongFlagProviderA.INSTANCE.get());
        assertEquals(2000L, LongFlagProviderB.INSTANCE.get());
        assertEquals(3000L, LongFlagProviderC.INSTANCE.get());
        // The gate is off even with a service to read from.
        assertFalse(new DisabledGate(new MeasurementService()).isEnabled());
    }
}
