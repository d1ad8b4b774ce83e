package app.ads.internal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for the ad SDK's internal built request: a snapshot of the builder state. */
public final class BuiltRequest {
    public final Set<String> testDevices;

    public BuiltRequest(RequestBuilderState builder) {
        testDevices = Collections.unmodifiableSet(new HashSet<>(builder.testDevices));
    }
}
