package app.mediation;

/**
 * Stand-in for the ad SDK's legacy mediation banner listener (mediation is not run here; no members
 * are called).
 */
public interface AdEventListener {
}
