package com.google.android.gms.ads.mediation.customevent;

/**
 * Stand-in for the ad SDK's custom-event adapter (mediation is not run here; no members are
 * called).
 */
public class CustomEventAdapter {
}
