package p4;

/**
 * Stand-in for the ad SDK's internal flag definitions; j5 puts the response info into a load
 * error's JSON.
 */
public final class qo {
    public static final qo j5 = new qo(false);

    public final boolean defaultValue;

    public qo(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }
}
