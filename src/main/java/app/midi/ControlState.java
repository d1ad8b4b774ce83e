/*
 * Shared pan table indexed by MIDI pitch 0 to 127, one float each.
 */
package app.midi;

/**
 * Per MIDI pitch stereo pan in [-1, 1], written by the drums and read by the hit path under its
 * lock.
 */
public class ControlState {
    public final float[] values = new float[128];
}
