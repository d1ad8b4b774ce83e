package app.ads.internal;

/**
 * Stand-in for the ad SDK's internal flag definitions; j5 puts the response info into a load
 * error's JSON.
 */
public final class Flag {
    public static final Flag j5 = new Flag(false);

    public final boolean defaultValue;

    public Flag(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }
}
