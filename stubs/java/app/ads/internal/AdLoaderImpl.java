package app.ads.internal;

/** Stand-in for the ad SDK's ad loader implementation. */
public final class AdLoaderImpl {
}
