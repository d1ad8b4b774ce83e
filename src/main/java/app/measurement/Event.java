/*
 * Records a named, timed event whose parameter map is never null and whose clone gets a map of its
 * own.
 */
package app.measurement;

import java.util.HashMap;
import java.util.Map;

/**
 * A measurement event: its name, when it happened and its parameters.
 */
public final class Event {
    public final String name;
    public final long timestamp;
    public final Map<String, Object> params;

    public Event(String name, long timestamp, Map<String, Object> params) {
        this.name = name;
        this.timestamp = timestamp;
        // A null map becomes an empty one, so callers can read params without a null check.
        this.params = params != null ? params : new HashMap<>();
    }

    /**
     * A copy with its own parameter map; the parameter values are immutable numbers and strings.
     */
    @Override
    public Event clone() {
        return new Event(name, timestamp, new HashMap<>(params));
    }
}
