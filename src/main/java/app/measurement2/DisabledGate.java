/*
 * A Gate whose isEnabled always reports false, whatever host service it is given.
 */
package app.measurement2;

import com.google.android.gms.measurement.internal.MeasurementService;

public final class DisabledGate extends Gate {
    public DisabledGate(MeasurementService host) {
        super(host);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
