/*
 * Wraps a double; -0.0 compares equal to 0, so it is false along with 0 and NaN, while 0.5 is
 * true.
 */
package app.measurement;

/**
 * A number of the interpreter; 0 and NaN are false, every other number true.
 */
public final class NumberValue implements Value {
    public final double value;

    public NumberValue(double value) {
        this.value = value;
    }

    @Override
    public Boolean asBoolean() {
        return value != 0 && !Double.isNaN(value);
    }
}
