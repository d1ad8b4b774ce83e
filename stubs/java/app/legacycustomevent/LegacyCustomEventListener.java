package app.legacycustomevent;

/**
 * Stand-in for the ad SDK's legacy custom-event interstitial listener (mediation is not run here;
 * no members are called).
 */
public interface LegacyCustomEventListener {
}
