/*
 * Plain mutable fields with no logic; times are kept split into hours, minutes and seconds.
 */
package app.playback;

/** Snapshot of the track player's state, refreshed by the kit screen every 0.1 s. */
public class PlaybackInfo {
    public int totalHours, totalMinutes, totalSeconds, position, hours, minutes, seconds;
    public boolean playing, looping;
    /** Seek slider value (position over length) and volume slider value. */
    public float progress, tempoValue;
}
