/*
 * Tags a control signal with its kind string and a value, which may be null; as a condition it
 * always counts as true.
 */
package app.measurement;

/**
 * What a break, continue or return statement yields: a signal to the enclosing construct, with the
 * returned value if any. Where a plain value is expected it marks a failure.
 */
public final class ControlValue implements Value {
    public final String kind;
    public final Value value;

    public ControlValue(String kind, Value value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Boolean asBoolean() {
        return Boolean.TRUE;
    }
}
