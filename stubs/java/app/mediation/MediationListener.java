package app.mediation;

/**
 * Stand-in for the ad SDK's mediation interstitial listener (mediation is not run here; no members
 * are called).
 */
public interface MediationListener {
}
