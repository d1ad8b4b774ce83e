package app.ads;

/**
 * Stand-in for the ad SDK's legacy custom-event banner listener (mediation is not run here; no
 * members are called).
 */
public interface AdEventCallback {
}
