package app.legacymediation;

/**
 * Stand-in for the ad SDK's legacy mediation interstitial listener (mediation is not run here; no
 * members are called).
 */
public interface LegacyMediationListener {
}
