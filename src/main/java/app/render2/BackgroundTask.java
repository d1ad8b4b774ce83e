/*
 * Runs one of two jobs, chosen by kind at construction. Kind 0 renders a frame of the GameApp. Any
 * other kind makes sure the stored installation entry has an identifier. That job reads the entry
 * while holding both Installations.LOCK and a named process lock. When the entry needs a fid, it
 * generates one and writes the entry back with status UNREGISTERED. Then, outside the locks, it
 * updates the entry and queues an InstallationTask.
 */
package app.render2;

import app.installations.InstallationTask;
import app.installations.Installations;
import app.persistence.EntryStore;
import app.persistence.InstallationEntry;
import app.sync.ProcessLock;

import com.google.firebase.FirebaseApp;

public final class BackgroundTask implements Runnable {
  public final int kind; // 0: render frame, other: installation entry update
  public final Object payload;

  public BackgroundTask(GameApp app) {
    this.kind = 0;
    this.payload = app;
  }

  public BackgroundTask(Installations installations) {
    this.kind = 1;
    this.payload = installations;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0: {
        ((GameApp) this.payload).renderFrame();
      } break;
      default: {
        Installations gen = (Installations) this.payload;
        InstallationEntry entry;
        synchronized (Installations.LOCK) {
          FirebaseApp app = gen.app;
          // межпроцессная блокировка на время создания идентификатора
          ProcessLock lock = ProcessLock.acquire(app.getApplicationContext(), "generatefid.lock");
          try {
            entry = gen.store.read();
            if (entry.needsFid()) {
              String fid = gen.generateFid(entry);
              EntryStore store = gen.store;
              InstallationEntry.Builder builder = entry.toBuilder();
              builder.fid = fid;
              builder.status = EntryStore.Status.UNREGISTERED;
              entry = builder.build();
              store.write(entry);
            }
          } finally {
            // The check skips release when no process lock was obtained.
            if (lock != null) {
              lock.release();
            }
          }
        }
        // entry is the rewritten one when a fid was generated, otherwise the one just read.
        gen.updateEntry(entry);
        gen.executor.execute(new InstallationTask(gen, false));
      } break;
    }
  }
}
