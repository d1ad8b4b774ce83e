package app.ads.internal;

/** Stand-in for the ad SDK's client API singleton; b is its broker. */
public final class ClientApi {
    public static final ClientApi f = new ClientApi();
    public final ClientApiBroker b = new ClientApiBroker();
}
