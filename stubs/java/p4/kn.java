package p4;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the ad SDK's internal request builder state; d is the set of test devices. */
public final class kn {
    public final Set<String> d = new HashSet<>();
}
