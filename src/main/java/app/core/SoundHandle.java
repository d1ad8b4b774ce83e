/*
 * Ties a sample's pool id to its player and remembers the stream it last played on.
 */
package app.core;

/**
 * A sample loaded into a SoundPlayer's pool, with the stream it last played on (0 = none), so that
 * the next play or a choke can stop it.
 */
public class SoundHandle {
    public final SoundPlayer player;
    public final int soundId;
    /**
     * Stays 0, meaning no stream, until the sample is played.
     */
    public int streamId;

    public SoundHandle(SoundPlayer player, int soundId) {
        this.player = player;
        this.soundId = soundId;
    }
}
