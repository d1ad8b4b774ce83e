package app.ads.internal;

/**
 * Stand-in for the ad SDK's internal flag definitions; LOAD_ERROR_RESPONSE_INFO puts the response
 * info into a load error's JSON.
 */
public final class Flag {
    public static final Flag LOAD_ERROR_RESPONSE_INFO = new Flag(false);

    public final boolean defaultValue;

    public Flag(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }
}
