package app.measurement2;

/**
 * Gate that reports disabled on every call, whatever the host holds.
 */
public final class DisabledGate extends Gate {
    public DisabledGate(GateHost host) {
        super(host);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
