package app.ads.internal;

/** Stand-in for the ad SDK's remote ad loader builder (nothing is built here). */
public final class RemoteAdLoaderBuilder {
}
