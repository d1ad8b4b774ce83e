package app.audio;

/**
 * Loads samples given by SourceResolver URIs (e.g. "asset:sounds/38.wav"): app.core.SoundPlayer.
 */
public interface SoundLoader {
}
