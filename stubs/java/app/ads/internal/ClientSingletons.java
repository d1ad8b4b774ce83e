package app.ads.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's client singletons; flags is the flag store (no server here: a flag
 * holds its default until set).
 */
public final class ClientSingletons {
    public static final ClientSingletons INSTANCE = new ClientSingletons();
    public final Flags flags = new Flags();

    public static final class Flags {
        private final Map<Flag, Boolean> values = new HashMap<>();

        public synchronized Boolean get(Flag flag) {
            Boolean value = values.get(flag);
            return value != null ? value : flag.defaultValue;
        }

        public synchronized void set(Flag flag, boolean value) {
            values.put(flag, value);
        }
    }
}
