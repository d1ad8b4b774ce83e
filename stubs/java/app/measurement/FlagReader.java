package app.measurement;

import android.net.Uri;

/*
 * Stand-in for the phenotype flag provider (Google's flag service, reached through a content
 * provider in Play services). It can't be reached here: the store holds no value, so every flag
 * answers its default.
 */
public final class FlagReader {
    public FlagReader(String sharedPrefsName, Uri providerUri, boolean preferProvider) {
    }

    public Flag<Boolean> defineFlag(String name, boolean defaultValue) {
        return new Flag<>(this, name, defaultValue);
    }

    /** The stored value of a flag, or null when the store has none. */
    Object read(String name) {
        return null;
    }
}
