/*
 * Groups the service's worker and network thread fields, which stay null until assigned, with a
 * two-permit semaphore and a lock object.
 */
package app.measurement2;

import com.google.android.gms.measurement.internal.MeasurementService;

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
    public final MeasurementService owner;

    public MeasurementScheduler(MeasurementService owner) {
        this.owner = owner;
    }
}
