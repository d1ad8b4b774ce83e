/*
 * Base for switchable parts of the measurement service: holds the service and leaves isEnabled to
 * subclasses.
 */
package app.measurement2;

import com.google.android.gms.measurement.internal.MeasurementService;

/**
 * A component of the measurement service that can be switched on or off.
 */
public abstract class Gate {
    public final MeasurementService host;

    public Gate(MeasurementService host) {
        this.host = host;
    }

    public abstract boolean isEnabled();
}
