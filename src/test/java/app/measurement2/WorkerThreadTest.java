/*
 * Runs WorkerThread on a hand-filled task queue and checks order, thread priority and permit
 * handling on MeasurementScheduler. Tasks log their name plus the priority they ran at. run()
 * keeps waking the worker until it exits, then the test reads the scheduler's thread slot and free
 * permits.
 */
package app.measurement2;

import static org.junit.Assert.*;

import android.os.Process;

import com.google.android.gms.measurement.internal.MeasurementService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkerThreadTest {
    private final MeasurementScheduler scheduler = new MeasurementScheduler(new MeasurementService());
    private final List<String> ran = new ArrayList<>();

    /** Runs tasks ('!' = high priority), waking the worker from its idle wait until it ends. */
    private WorkerThread run(String... tasks) throws InterruptedException {
        LinkedBlockingQueue<ScheduledTask<?>> queue = new LinkedBlockingQueue<>();
        for (String name : tasks) {
            // Normal tasks are expected to log priority 10 and '!' tasks priority 0.
            queue.add(new ScheduledTask<>(() -> ran.add(name + Process.getThreadPriority(Process.myTid())), name.endsWith("!")));
        }
        WorkerThread worker = new WorkerThread(scheduler, "Measurement Worker", queue);
        // With no tasks the worker takes the network slot, so the second run checks that the
        // network slot is cleared too.
        if (tasks.length > 0) scheduler.workerThread = worker; else scheduler.networkThread = worker;
        worker.start();
        while (worker.isAlive()) {
            // The idle worker waits on its lock, so notifying on each pass lets it see the empty
            // queue and finish.
            synchronized (worker.lock) {
                worker.lock.notifyAll();
            }
            worker.join(50);
        }
        return worker;
    }

    @Test
    public void workerRunsQueuedTasksAndGivesItsPermitBackOnce() throws Exception {
        WorkerThread worker = run("a", "b!", "c");
        assertEquals(Arrays.asList("a10", "b!0", "c10"), ran);
        assertNull(scheduler.workerThread);
        // Two permits are free once the worker is done, and a second shutdown does not return one
        // more.
        assertEquals(2, scheduler.workerPermits.availablePermits());
        worker.shutdown();
        worker.shutdown();
        assertEquals(2, scheduler.workerPermits.availablePermits());

        // Taking one permit first makes the empty run's single release show up as 1 rather than 2.
        scheduler.workerPermits.acquire();
        run();
        assertNull(scheduler.networkThread);
        assertEquals(1, scheduler.workerPermits.availablePermits());
    }
}
