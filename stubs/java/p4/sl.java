package p4;

/** Stand-in for the ad SDK's remote ad loader builder (nothing is built here). */
public final class sl {
}
