package app.ads.internal;

/** Stand-in for the ad SDK's client API broker (no remote service here). */
public final class ClientApiBroker {
}
