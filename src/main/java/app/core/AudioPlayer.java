/*
 * Wraps one MediaPlayer behind a PlayerState machine that mirrors its lifecycle. Every operation
 * is synchronized, and most switch on state and throw IllegalStateException on RELEASED.
 * setDataSource turns a scheme-prefixed URI into a source, prepares it synchronously and splits
 * its duration. start, pause, seekTo and stop act only in loaded states. Failures from onError,
 * setDataSource, onCompletion's re-prepare or start go to recreatePlayer, which leaves a fresh
 * IDLE player, so the source must be set again. Looping and volume are kept in fields and
 * reapplied on start.
 */
package app.core;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import app.audio.Playable;
import app.main.Platform;
import app.logging.Logger;
import app.storage.PathUtils;
import app.storage.VirtualFile;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioPlayer
implements Playable,
MediaPlayer.OnCompletionListener,
MediaPlayer.OnErrorListener,
MediaPlayer.OnPreparedListener {
    public final Logger log = Platform.get().logger;
    /**
     * Turns "asset" URIs into descriptor locks in setDataSource.
     */
    public final SourceResolver resolver;
    /**
     * recreatePlayer sets IDLE, a successful prepare sets PREPARED, start sets STARTED and pause
     * sets PAUSED.
     */
    public PlayerState state;
    public MediaPlayer player;
    public boolean looping;
    public float leftVolume = 1.0f;
    public float rightVolume = 1.0f;
    /**
     * Read from the player after prepare; seekTo scales fractions by it.
     */
    public int durationMs;
    /**
     * hours, minutes and seconds split durationMs into clock parts.
     */
    public int hours;
    public int minutes;
    public int seconds;

    /**
     * Computes ln(16 * amplitude + 1) / 2.85, the inverse of toAmplitude; amplitude = 1 gives
     * about 0.994.
     */
    public final float fromAmplitude(float amplitude) {
        return (float)(Math.log(amplitude * 16.0 + 1.0) / 2.85);
    }

    /**
     * When not looping, the player is stopped, prepared again and rewound so it can be started
     * from PREPARED. If re-preparing fails, the player is rebuilt and the source is lost.
     */
    @Override
    public synchronized void onCompletion(MediaPlayer mediaPlayer) {
        if (this.player.isLooping()) {
            return;
        }
        try {
            this.player.stop();
            this.player.prepare();
            this.player.seekTo(0);
            this.state = PlayerState.PREPARED;
            this.log.getClass();
            return;
        }
        catch (IOException iOException) {
            this.recreatePlayer();
        }
    }

    /**
     * IDLE reports 0 without touching the player. The loaded states fall out of the switch and ask
     * the player.
     */
    public final synchronized int getCurrentPosition() {
        switch (this.state) {
            default: {
                throw new RuntimeException("Unknown state = " + this.state);
            }
            case IDLE: {
                return 0;
            }
            case RELEASED: {
                throw new IllegalStateException("Using after release()");
            }
            case PREPARED: 
            case STARTED: 
            case PAUSED: 
        }
        return this.player.getCurrentPosition();
    }

    /**
     * The object starts with a fresh player in IDLE.
     */
    public AudioPlayer(SourceResolver sourceResolver) {
        this.resolver = sourceResolver;
        this.recreatePlayer();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     */
    @Override
    public synchronized boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.recreatePlayer();
        return true;
    }

    /**
     * The answer comes from the tracked state, not from the player: true only in STARTED.
     */
    public synchronized boolean isPlaying() {
        switch (this.state) {
            default: {
                throw new RuntimeException("Unknown state = " + this.state);
            }
            case RELEASED: {
                throw new IllegalStateException("Using after release()");
            }
            case STARTED: {
                return true;
            }
            case IDLE: 
            case PREPARED: 
            case PAUSED: 
        }
        return false;
    }

    public final float toAmplitude(float level) {
        // Computes (e^(2.85 * level) - 1) / 16; level = 1 gives about 1.018.
        return (float)((Math.exp(level * 2.85) - 1.0) / 16.0);
    }

    /**
     * State is set by setDataSource after the blocking prepare() call, so nothing happens here.
     */
    @Override
    public synchronized void onPrepared(MediaPlayer mediaPlayer) {
    }

    @Override
    public void finalize() throws Throwable {
        this.log.getClass();
        super.finalize();
    }

    /**
     * A loaded player is rebuilt first because MediaPlayer accepts a new source only when idle.
     * For example, a 3,725,000 ms track gives hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3600
     * - 120 = 5.
     */
    public synchronized boolean setDataSource(String path) {
        switch (this.state) {
            default: {
                throw new RuntimeException("Unknown state = " + this.state);
            }
            case RELEASED: {
                throw new IllegalStateException("Using after release()");
            }
            case PAUSED: 
            case PREPARED: 
            case STARTED: {
                this.recreatePlayer();
                break;
            }
            case IDLE: 
        }
        try {
            String scheme = PathUtils.getScheme(path);
            String location = PathUtils.stripScheme(path);
            switch (scheme) {
                case "asset": {
                    // Assets are resolved by their full URI and played from the file descriptor.
                    VirtualFile.Lock lock = this.resolver.resolve(path).lock();
                    AssetSource.AssetDescriptor asset = (AssetSource.AssetDescriptor)lock;
                    try {
                        this.player.setDataSource(asset.descriptor.getFileDescriptor(), asset.descriptor.getStartOffset(), asset.descriptor.getLength());
                    } finally {
                        // MediaPlayer may have its descriptor closed as soon as setDataSource
                        // returns, and the finally block also closes it when that call throws.
                        asset.descriptor.close();
                    }
                    break;
                }
                case "root": {
                    // The URI's path comes without its leading slash (as for FileSource), so it is
                    // put back to hand over the absolute path.
                    this.player.setDataSource("/" + location);
                    break;
                }
                default: {
                    throw new RuntimeException("Unknown prefix: '" + scheme + "'");
                }
            }
            this.player.prepare();
            this.state = PlayerState.PREPARED;
            this.log.getClass();
            this.durationMs = this.player.getDuration();
            // A duration below 2 ms, including the -1 reported for an unknown duration, is thrown
            // into the catch below.
            if (this.durationMs < 2) throw new RuntimeException();
            this.hours = (int)TimeUnit.MILLISECONDS.toHours(this.durationMs);
            this.minutes = (int)TimeUnit.MILLISECONDS.toMinutes(this.durationMs) - this.hours * 60;
            this.seconds = (int)TimeUnit.MILLISECONDS.toSeconds(this.durationMs) - this.hours * 3600 - this.minutes * 60;
            return true;
        }
        catch (Exception exception) {
            this.recreatePlayer();
            return false;
        }
    }

    /**
     * Only STARTED changes anything; it falls through to the PAUSED case and ends. IDLE, PREPARED
     * and PAUSED leave the player as it is.
     */
    public synchronized void pause() {
        switch (this.state) {
            default: {
                throw new RuntimeException("Unknown state = " + this.state);
            }
            case RELEASED: {
                throw new IllegalStateException("Using after release()");
            }
            case IDLE: 
            case PREPARED: {
                return;
            }
            case STARTED: {
                this.player.pause();
                this.state = PlayerState.PAUSED;
                this.log.getClass();
            }
            case PAUSED: 
        }
    }

    /**
     * The old player is released before it is replaced, and the listeners are attached again.
     */
    public final synchronized void recreatePlayer() {
        this.log.getClass();
        if (this.player != null) {
            this.player.release();
        }
        this.player = new MediaPlayer();
        this.state = PlayerState.IDLE;
        this.log.getClass();
        this.player.setOnCompletionListener(this);
        this.player.setOnErrorListener(this);
        this.player.setOnPreparedListener(this);
        // API 21 and above take AudioAttributes for game music; older versions use the music
        // stream type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            AudioAttributes audioAttributes = builder.build();
            this.player.setAudioAttributes(audioAttributes);
        } else {
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        System.gc();
    }

    /**
     * IDLE throws because no source is set. From PREPARED or PAUSED the stored looping and volume
     * are applied before starting, and a failure rebuilds the player and returns false. STARTED
     * returns true unchanged.
     */
    public synchronized boolean start() {
        switch (this.state) {
            default: {
                throw new RuntimeException("Unknown state = " + this.state);
            }
            case RELEASED: {
                throw new IllegalStateException("Using after release()");
            }
            case IDLE: {
                throw new IllegalStateException("Source not installed");
            }
            case PAUSED: 
            case PREPARED: {
                try {
                    this.player.setLooping(this.looping);
                    this.player.setVolume(this.leftVolume, this.rightVolume);
                    this.player.start();
                    this.state = PlayerState.STARTED;
                    this.log.getClass();
                    return true;
                }
                catch (Exception exception) {
                    this.recreatePlayer();
                    return false;
                }
            }
            case STARTED: 
        }
        return true;
    }

    /**
     * Pauses and goes back to the start of the track.
     */
    public synchronized void stop() {
        this.pause();
        this.seekTo(0.0f);
    }

    /**
     * The volumes are stored so that a recreated player gets them again on start; a loaded player
     * takes them at once.
     */
    public synchronized void setVolume(float left, float right) {
        this.leftVolume = left;
        this.rightVolume = right;
        if (this.state == PlayerState.PREPARED || this.state == PlayerState.STARTED || this.state == PlayerState.PAUSED) {
            this.player.setVolume(left, right);
        }
    }

    /**
     * The flag is stored first so start reapplies it. IDLE also forwards it to the current player.
     */
    public synchronized void setLooping(boolean looping) {
        this.looping = looping;
        switch (this.state) {
            default: {
                throw new RuntimeException("Unknown state = " + this.state);
            }
            case RELEASED: {
                throw new IllegalStateException("Using after release()");
            }
            case IDLE: 
            case PAUSED: 
            case PREPARED: 
            case STARTED: {
                this.player.setLooping(looping);
            }
        }
    }

    /**
     * The target is computed before the state check. For example, fraction 0.5 on a 60,000 ms
     * track gives round(29,999.5) = 30,000. Negative fractions end at 0 through the clamp below.
     */
    public synchronized void seekTo(float fraction) {
        int target = Math.round(fraction * (this.durationMs - 1));
        switch (this.state) {
            default: {
                throw new RuntimeException("Unknown state = " + this.state);
            }
            case RELEASED: {
                throw new IllegalStateException("Using after release()");
            }
            case IDLE: {
                return;
            }
            case PREPARED: 
            case STARTED: 
            case PAUSED: {
                // Never seek into the last second of the track, nor before its start.
                int duration = this.durationMs;
                // With a 60,000 ms track, a fraction of 1 gives 59,999, which is clamped to
                // 59,000; a track under a second always seeks to 0.
                int position = Math.max(0, target > duration - 1000 ? duration - 1000 : target);
                this.player.seekTo(position);
            }
        }
    }

    /**
     * Tracks the MediaPlayer lifecycle for AudioPlayer. RELEASED makes every state-switching
     * method throw.
     */
    public enum PlayerState {
        IDLE,
        PREPARED,
        STARTED,
        PAUSED,
        RELEASED;

    }

}
