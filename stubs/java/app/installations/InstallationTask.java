package app.installations;

import android.util.Log;

import app.persistence.InstallationEntry;

/*
 * Stand-in for the registration of a FID with the Firebase installations server. No server is
 * reached here: the stored entry is left as it is (UNREGISTERED after generation) and the skipped
 * call is logged.
 */
public final class InstallationTask implements Runnable {
    private final Installations installations;
    private final boolean forceRefresh;

    public InstallationTask(Installations installations, boolean forceRefresh) {
        this.installations = installations;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        InstallationEntry entry = installations.store.read();
        Log.i("Installations", "no Firebase installations server here: FID " + entry.fid + " stays "
                + entry.status + (forceRefresh ? " (refresh asked)" : ""));
    }
}
