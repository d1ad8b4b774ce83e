package app.measurement2;

/*
 * Stand-in for the measurement service's configuration (per-app flag values sent by the
 * measurement server). No server is reached here: each flag answers its own value.
 */
public final class MeasurementSettings {
    public boolean getBoolean(String appId, FlagDefinition<Boolean> flag) {
        return flag.get(null);
    }
}
