package p4;

/** Stand-in for the ad SDK's client API broker (no remote service here). */
public final class al {
}
