package app.measurement2;

import com.google.android.gms.measurement.internal.d_2;

/**
 * A component of the measurement service that can be switched on or off.
 */
public abstract class Gate {
    public final d_2 host;

    public Gate(d_2 host) {
        this.host = host;
    }

    public abstract boolean isEnabled();
}
