/*
 * Coordinates work across processes with an exclusive lock on a file in the app's files directory.
 * acquire blocks until the lock is granted and keeps the channel and its lock together in one
 * instance. On failure it logs, closes any channel it opened and returns null, so callers must
 * check for null and carry on unlocked. release frees the lock and then closes the channel, once
 * per acquired instance.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * An exclusive lock on a file in the app's files directory, held across processes.
 */
public final class ProcessLock {
    private final FileChannel channel;
    private final FileLock lock;

    private ProcessLock(FileChannel channel, FileLock lock) {
        this.channel = channel;
        this.lock = lock;
    }

    /** Waits for the lock on the named file; null when it can't be had. */
    public static ProcessLock acquire(Context context, String lockFileName) {
        FileChannel channel = null;
        try {
            channel = new RandomAccessFile(new File(context.getFilesDir(), lockFileName), "rw").getChannel();
            // channel.lock() blocks until no other process holds the file; the channel stays open
            // for as long as the lock is held.
            return new ProcessLock(channel, channel.lock());
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("ProcessLock", "could not lock " + lockFileName + ", going on without it", e);
            // The channel is still null when opening the file failed; otherwise it is closed so a
            // failed lock leaves no open file behind.
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                    // the lock failed already; nothing more to undo
                }
            }
            return null;
        }
    }

    public void release() {
        try {
            lock.release();
            channel.close();
        } catch (IOException e) {
            Log.e("ProcessLock", "could not release the lock", e);
        }
    }
}
