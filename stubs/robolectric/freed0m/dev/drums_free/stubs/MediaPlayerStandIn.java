package freed0m.dev.drums_free.stubs;

import android.media.MediaPlayer;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stands in for MediaPlayer's media decoder under Robolectric. ShadowMediaPlayer refuses any data
 * source it has no MediaInfo for; this stand-in registers the MediaInfo of each file as AudioPlayer
 * sets it (a path for "root:" tracks, an fd range for "asset:" ones), with the duration read from
 * the file's own WAV header (other formats: an estimate at 128 kbit/s), so prepare, getDuration,
 * start, seekTo and completion work for any file.
 */
@Implements(MediaPlayer.class)
public class MediaPlayerStandIn extends ShadowMediaPlayer {

    @Implementation @Override
    protected void setDataSource(String path) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo(durationMs(f.getChannel(), 0, f.length()), 0));
        }
        super.setDataSource(path);
    }

    @Implementation @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        // Positional reads leave the descriptor's position alone; the stream is not closed (that
        // would close fd).
        int ms = durationMs(new FileInputStream(fd).getChannel(), offset, length);
        addMediaInfo(DataSource.toDataSource(fd, offset, length), new MediaInfo(ms, 0));
        super.setDataSource(fd, offset, length);
    }

    /** Duration of a RIFF/WAVE file: data chunk size / byte rate of its fmt chunk. */
    static int durationMs(FileChannel ch, long offset, long length) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        ch.read(b, offset);
        // Only RIFF files are parsed; a data chunk met before any fmt chunk falls through to the
        // estimate.
        if (length >= 12 && b.getInt(0) == 0x46464952 /* RIFF */) {
            long pos = offset + 12, byteRate = 0;
            while (pos + 8 <= offset + length) {
                b.clear(); ch.read(b, pos);
                int id = b.getInt(0); long size = b.getInt(4) & 0xffffffffL;
                if (id == 0x20746d66 /* "fmt " */) {
                    ByteBuffer f = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
                    ch.read(f, pos + 8);
                    byteRate = f.getInt(8) & 0xffffffffL;
                } else if (id == 0x61746164 /* "data" */ && byteRate > 0) {
                    // For example, a data chunk of 176400 bytes at a byte rate of 176400 gives
                    // 1000 ms.
                    return (int) (size * 1000 / byteRate);
                }
                pos += 8 + size + (size & 1);
            }
        }
        // For example, a 16000-byte file gives 16000 * 8 / 128 = 1000 ms.
        return (int) (length * 8 / 128); // unknown format: assume 128 kbit/s
    }
}
