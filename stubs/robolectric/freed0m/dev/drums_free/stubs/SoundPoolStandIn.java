package freed0m.dev.drums_free.stubs;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Stands in for SoundPool's native sample loader under Robolectric. ShadowSoundPool handles
 * load(path) but turns load(fd, offset, length) (what SoundPlayer calls for asset samples) into
 * "return 0" (load failed). Here such a load gets a sound id under the key {@link #key}, so a test
 * can ask wasPathPlayed(SoundPoolStandIn.key(afd)) / getPathPlaybacks(...) as for paths. As the
 * device's pool does, each play gets a new stream id (1, 2, ...); stop(streamId) is kept in
 * {@link #stopped}.
 */
@Implements(SoundPool.class)
public class SoundPoolStandIn extends ShadowSoundPool {
    public int streams;
    public final List<Integer> stopped = new ArrayList<>();

    public static String key(long offset, long length) { return "fd:" + offset + "+" + length; }
    public static String key(AssetFileDescriptor afd) { return key(afd.getStartOffset(), afd.getLength()); }

    @Implementation
    protected int load(FileDescriptor fd, long offset, long length, int priority) {
        // Offset and length make the key; the descriptor itself is never read.
        return load(key(offset, length), priority);
    }

    @Implementation
    protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerIId) {
        super._play(soundId, left, right, priority, loop, rate, playerIId);
        return ++streams;
    }

    @Implementation
    protected void stop(int streamId) { stopped.add(streamId); }
}
