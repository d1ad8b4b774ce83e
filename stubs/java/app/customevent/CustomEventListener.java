package app.customevent;

/**
 * Stand-in for the ad SDK's custom-event interstitial listener (mediation is not run here; no
 * members are called).
 */
public interface CustomEventListener {
}
