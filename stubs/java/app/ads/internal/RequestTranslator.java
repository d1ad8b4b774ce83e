package app.ads.internal;

/** Stand-in for the ad SDK's request translator of an ad loader. */
public final class RequestTranslator {
}
