/*
 * Keeps one app's installation state: an EntryStore built from the app, generateFid for new IDs,
 * and a listener list that updateEntry notifies and prunes. LOCK is static, so it is one lock for
 * every instance in the process.
 */
package app.installations;

import android.util.Base64;

import com.google.firebase.FirebaseApp;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

import app.persistence.EntryStore;
import app.persistence.InstallationEntry;

/**
 * The Firebase installation of one app: its stored entry, the FID made for it, the executor of its
 * registration and the listeners waiting for its state.
 */
public final class Installations {
    /** Held while a FID is read, made and stored, so that one is made once. */
    public static final Object LOCK = new Object();

    public final FirebaseApp app;
    public final EntryStore store;
    public final Executor executor;
    /**
     * Guarded by its own monitor in updateEntry.
     */
    private final List<StateListener> listeners = new ArrayList<>();

    public Installations(FirebaseApp app, Executor executor) {
        this.app = app;
        this.store = new EntryStore(app);
        this.executor = executor;
    }

    /**
     * A new FID: the 16 bytes of a random UUID with the first byte repeated at the end and its high
     * four bits set to 0111, in URL-safe base64, cut to 22 characters. No legacy Instance-ID store
     * exists in this app, so there is no older id to migrate.
     */
    public String generateFid(InstallationEntry entry) {
        UUID uuid = UUID.randomUUID();
        byte[] bytes = ByteBuffer.allocate(17).putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits()).array();
        // Copying byte 0 to the end first keeps its high four bits, which the next step
        // overwrites.
        bytes[16] = bytes[0];
        bytes[0] = (byte) (bytes[0] & 0x0F | 0x70);
        // 17 bytes are 136 bits, or 23 base64 characters; keeping 22 keeps 132 bits, so the 4 kept
        // bits of byte 16 are the original high nibble of byte 0. The first character carries 0111
        // plus two more bits, so it is always c, d, e or f.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING).substring(0, 22);
    }

    /** Tells each listener the entry's state; those that are done are dropped. */
    public void updateEntry(InstallationEntry entry) {
        synchronized (listeners) {
            for (Iterator<StateListener> it = listeners.iterator(); it.hasNext(); ) {
                // Removal goes through the iterator, so dropping a listener mid-loop does not
                // throw ConcurrentModificationException.
                if (it.next().onStateReached(entry)) it.remove();
            }
        }
    }

    public interface StateListener {
        /** Returns true when the listener needs no further updates. */
        boolean onStateReached(InstallationEntry entry);
    }
}
