package app.ads.internal;

/** Stand-in for the ad SDK's options of an ad loader. */
public final class AdLoaderOptions {
}
