package com.google.ads.mediation.customevent;

/**
 * Stand-in for the ad SDK's legacy custom-event adapter (mediation is not run here; no members are
 * called).
 */
public class CustomEventAdapter {
}
