package app.audio;

import app.core.SoundHandle;

/** Loads a sample given by a SourceResolver URI (e.g. "asset:sounds/38.wav"). */
public interface SoundLoader {
    SoundHandle loadSound(String uri);
}
