package p4;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's client singletons; c is the flag store (no server here: a flag holds
 * its default until set).
 */
public final class dl {
    public static final dl d = new dl();
    public final Flags c = new Flags();

    public static final class Flags {
        private final Map<qo, Boolean> values = new HashMap<>();

        public synchronized Boolean a(qo flag) {
            Boolean v = values.get(flag);
            return v != null ? v : flag.defaultValue;
        }

        public synchronized void set(qo flag, boolean value) {
            values.put(flag, value);
        }
    }
}
