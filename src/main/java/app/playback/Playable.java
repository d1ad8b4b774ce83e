/*
 * Single playback entry point, taking a pitch plus separate left and right volumes.
 */
package app.playback;

/** A sound sink indexed by MIDI pitch: the recorder and the drum-hit path play through it. */
public interface Playable {
    void play(int pitch, float leftVolume, float rightVolume);
}
