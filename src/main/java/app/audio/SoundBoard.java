/*
 * Builds one StatementArgs slot per pitch from a caller-supplied factory; each slot's value is a
 * SoundHandle and its args an optional array of sibling pitches. Playing a pitch stops that slot's
 * previous stream, starts its sound again and records the new stream id, then stops the current
 * stream of every listed sibling, so sounds in one group cut each other off.
 */
package app.audio;

import app.core.SoundHandle;

import app.db.StatementArgs;

public class SoundBoard implements app.playback.Playable {
    public final StatementArgs[] streams;

    public SoundBoard(app.core.SoundPlayer player, StreamFactory factory) {
        // One slot per pitch from 0 to 127; play() tolerates a null slot.
        this.streams = new StatementArgs[128];

        for (int i = 0; i < this.streams.length; i++) {
            this.streams[i] = factory.createStream(player, i);
        }
    }

    public void play(int pitch, float leftVolume, float rightVolume) {
        // pitch must be below 128.
        StatementArgs stream = this.streams[pitch];
        if (stream == null) {
            return;
        }

        // The stream id saved by this slot's last play is stopped before a new one is started and
        // written back below.
        SoundHandle soundIdRef = (SoundHandle) stream.value;
        soundIdRef.player.soundPool.stop(soundIdRef.streamId);

        SoundHandle ref = (SoundHandle) stream.value;
        ref.streamId = ref.player.soundPool.play(ref.soundId, leftVolume, rightVolume, 0, 0, 1.0f);

        // stop the sounds that must not play together with this one
        int[] siblings = (int[]) stream.args;
        if (siblings == null) {
            return;
        }

        for (int i = 0; i < siblings.length; i++) {
            SoundHandle siblingRef = (SoundHandle) this.streams[siblings[i]].value;
            siblingRef.player.soundPool.stop(siblingRef.streamId);
        }
    }

    public interface StreamFactory {
        StatementArgs createStream(app.core.SoundPlayer player, int pitch);
    }
}
