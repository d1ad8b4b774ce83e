package p4;

/** Stand-in for the ad SDK's request translator of an ad loader. */
public final class pl {
}
