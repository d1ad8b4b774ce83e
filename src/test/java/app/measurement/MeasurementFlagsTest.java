package app.measurement;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.measurement2.DisabledGate;
import app.measurement2.LongFlagProviderA;
import app.measurement2.LongFlagProviderB;
import app.measurement2.LongFlagProviderC;

@RunWith(RobolectricTestRunner.class)
public class MeasurementFlagsTest {
    @Test
    public void flagsAnswerTheirDefaultsAndTheGateStaysOff() {
        PackageSideScreenFlag flag = new PackageSideScreenFlag();
        assertTrue(flag.isEnabled());
        assertTrue(flag.isAvailable());
        assertEquals(LongFlagSet.holder.get().readValue(), LongFlagProviderA.INSTANCE.get());
        assertEquals(LongFlagGroup.holder.get().getValue(), LongFlagProviderB.INSTANCE.get());
        assertEquals(LongFlagBundle.holder.get().getValue(), LongFlagProviderC.INSTANCE.get());
        assertFalse(new DisabledGate(new com.google.android.gms.measurement.internal.d_2()).isEnabled());
    }
}
