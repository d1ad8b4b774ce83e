package p4;

/** Stand-in for the ad SDK's remote ad loader handle. */
public final class lk {
}
