package p4;

/** Stand-in for the ad SDK's client API singleton; b is its broker. */
public final class cl {
    public static final cl f = new cl();
    public final al b = new al();
}
