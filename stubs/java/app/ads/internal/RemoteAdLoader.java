package app.ads.internal;

/** Stand-in for the ad SDK's remote ad loader handle. */
public final class RemoteAdLoader {
}
