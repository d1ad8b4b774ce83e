/*
 * Holds one pad's pitch, mutable velocity, hit area and label, with a copy constructor and a
 * one-line text form.
 */
package app.drums2;

import app.hit.Hittable;

/**
 * One playable pad of a drum: the MIDI pitch it sounds, its velocity (the mixer value) and the
 * area of the drum sprite that strikes it.
 */
public class DrumPart {
    public final int pitch;
    public int velocity;
    public final Hittable hitArea;
    public final String label;

    public DrumPart(int pitch, int velocity, Hittable hitArea, String label) {
        this.pitch = pitch;
        this.velocity = velocity;
        this.hitArea = hitArea;
        this.label = label;
    }

    public DrumPart(DrumPart other) {
        // The hit area object is shared with the original, while velocity changes on the copy stay
        // on the copy.
        this(other.pitch, other.velocity, other.hitArea, other.label);
    }

    /** The line DrumKit.saveParts writes and its loader reads back. */
    @Override
    public String toString() {
        // Label and hit area are left out; pitch 38 at velocity 90 gives "pitch=38 velocity=90".
        return "pitch=" + pitch + " velocity=" + velocity;
    }
}
