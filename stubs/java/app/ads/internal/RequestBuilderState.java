package app.ads.internal;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the ad SDK's internal request builder state: the set of test devices. */
public final class RequestBuilderState {
    public final Set<String> testDevices = new HashSet<>();
}
