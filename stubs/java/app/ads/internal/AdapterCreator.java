package app.ads.internal;

/** Stand-in for the ad SDK's mediation adapter creator. */
public final class AdapterCreator {
}
