package app.audio;

/**
 * Marks the kit screen's music-track player (core.AudioPlayer); callers use the AudioPlayer type
 * itself.
 */
public interface Playable {
}
