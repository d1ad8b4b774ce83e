package p4;

/** Stand-in for the ad SDK's mediation adapter creator. */
public final class fw {
}
