package app.ads.internal;

/** Stand-in for the ad SDK's client API singleton, holding its broker. */
public final class ClientApi {
    public static final ClientApi INSTANCE = new ClientApi();
    public final ClientApiBroker broker = new ClientApiBroker();
}
