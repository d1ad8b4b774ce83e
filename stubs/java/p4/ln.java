package p4;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for the ad SDK's internal built request: a snapshot of the builder state. */
public final class ln {
    public final Set<String> a;

    public ln(kn builder) {
        a = Collections.unmodifiableSet(new HashSet<>(builder.d));
    }
}
