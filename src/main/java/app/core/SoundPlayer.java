/*
 * Loads sounds from app assets into one SoundPool of 20 streams and returns SoundHandle objects
 * that refer to the pool by sound id. loadSound resolves a path through the SourceResolver, locks
 * it to an asset descriptor, and passes the descriptor's offset and length to the pool. The pool
 * is released when this object is finalized.
 */
package app.core;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import androidx.annotation.NonNull;

import app.audio.SoundLoader;

@SuppressWarnings("WeakerAccess")
public class SoundPlayer implements SoundLoader {
    public final SourceResolver assetSource;
    public final SoundPool soundPool;

    @SuppressWarnings("deprecation")
    public SoundPlayer(@NonNull final SourceResolver assetSource) {
        this.assetSource = assetSource;
        // On API 21 and newer the Builder sets game usage with music content; older devices use
        // the deprecated constructor with the music stream and quality 0. Both allow 20
        // simultaneous streams.
        this.soundPool = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? new SoundPool.Builder()
                .setMaxStreams(20)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build())
                .build() : new SoundPool(20, AudioManager.STREAM_MUSIC, 0);

    }

    @NonNull
    public SoundHandle loadSound(@NonNull final String path) {
        // The cast assumes the resolved source locks to an AssetSource.AssetDescriptor.
        final AssetSource.AssetDescriptor asset = (AssetSource.AssetDescriptor) this.assetSource.resolve(path).lock();
        final int soundId;
        // The pool takes its own copy of the descriptor, so this one is closed, also when the
        // length is rejected.
        try (android.content.res.AssetFileDescriptor descriptor = asset.descriptor) {
            final long length = descriptor.getLength();
            // A zero or negative length is rejected with a RuntimeException before the pool sees
            // the descriptor.
            if (length <= 0) {
                throw new RuntimeException("no length for fd");
            }
            // SoundPool loads asynchronously, so the id is returned before decoding finishes;
            // priority is 1.
            soundId = this.soundPool.load(descriptor.getFileDescriptor(), descriptor.getStartOffset(), length, 1);
        } catch (final java.io.IOException e) {
            // I/O failures, including those from closing the descriptor, are rethrown unchecked.
            throw new RuntimeException(e);
        }
        return new SoundHandle(this, soundId);
    }

    @Override
    public void finalize() throws Throwable {
        this.soundPool.release();
        super.finalize();
    }
}
