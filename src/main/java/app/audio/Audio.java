package app.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * The device's audio service, held by the Platform for the game.
 */
public final class Audio {
    public final AudioManager manager;

    public Audio(Context context) {
        this.manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
