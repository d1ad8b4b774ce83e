package app.measurement2;

import com.google.android.gms.measurement.internal.d_2;

import java.util.concurrent.Semaphore;

/**
 * Holds the measurement service's worker and network threads, the two permits they run under and
 * the lock guarding them.
 */
public final class MeasurementScheduler {
    public final Object threadLock = new Object();
    public final Semaphore workerPermits = new Semaphore(2);
    public WorkerThread workerThread;
    public WorkerThread networkThread;
    public final d_2 owner;

    public MeasurementScheduler(d_2 owner) {
        this.owner = owner;
    }
}
