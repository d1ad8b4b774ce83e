package app.ads2;

import androidx.annotation.RecentlyNonNull;

@SuppressWarnings("WeakerAccess")
public interface ResultCallback {

    void onResult(@RecentlyNonNull final DrumPart result);
}
