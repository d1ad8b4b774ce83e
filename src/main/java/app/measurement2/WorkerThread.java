/*
 * Runs queued tasks for a MeasurementScheduler on a named thread once it holds one of the
 * scheduler's worker permits. It drains its queue and drops to background priority for tasks not
 * marked high priority. When the queue is empty it waits on its own lock for up to 30 seconds,
 * then exits if the queue is still empty under the scheduler's threadLock. shutdown, reached from
 * run's finally block, gives back the permit, wakes threadLock waiters and clears the scheduler
 * slot that points at this thread.
 */
package app.measurement2;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

public final class WorkerThread extends Thread {
    public final MeasurementScheduler scheduler;


    public final BlockingQueue<ScheduledTask<?>> taskQueue;
    public final Object lock;
    public boolean terminated = false;

    public WorkerThread(MeasurementScheduler scheduler, String name, BlockingQueue blockingQueue) {
        this.scheduler = scheduler;
        if (blockingQueue == null) {
            throw new NullPointerException("null reference");
        }
        this.lock = new Object();
        this.taskQueue = blockingQueue;
        setName(name);
    }

    public final void shutdown() {
        synchronized (this.scheduler.threadLock) {
            // The terminated flag turns a second call into a no-op; run can call shutdown once
            // when idle and again in finally, and a second release would add an extra permit.
            if (!this.terminated) {
                this.scheduler.workerPermits.release();
                this.scheduler.threadLock.notifyAll();
                if (this == this.scheduler.workerThread) {
                    this.scheduler.workerThread = null;
                } else if (this == this.scheduler.networkThread) {
                    this.scheduler.networkThread = null;
                } else {
                    this.scheduler.owner.logger().error.log("Current scheduler thread is neither worker nor network");
                }
                this.terminated = true;
            }
        }
    }

    public final void logInterrupted(InterruptedException interruptedException) {
        this.scheduler.owner.logger().warn.log(getName() + " was interrupted", interruptedException);
    }

    @Override
    public final void run() {
        boolean acquired = false;
        // An interrupt while waiting for a permit is logged and the acquire retried, so tasks
        // never run before a permit is held.
        while (!acquired) {
            try {
                this.scheduler.workerPermits.acquire();
                acquired = true;
            } catch (InterruptedException e) {
                logInterrupted(e);
            }
        }
        try {
            // The starting priority is kept so high-priority tasks get it back after a background
            // task lowered it.
            int threadPriority = Process.getThreadPriority(Process.myTid());
            while (true) {
                ScheduledTask task = this.taskQueue.poll();
                if (task != null) {
                    Process.setThreadPriority(!task.highPriority ? Process.THREAD_PRIORITY_BACKGROUND : threadPriority);
                    task.run();
                } else {
                    synchronized (this.lock) {
                        // The queue is checked again under the lock so a task queued after poll
                        // returned null does not cause a needless wait.
                        if (this.taskQueue.peek() == null) {
                            this.scheduler.getClass();
                            try {
                                this.lock.wait(30000);
                            } catch (InterruptedException e) {
                                logInterrupted(e);
                            }
                        }
                    }
                    synchronized (this.scheduler.threadLock) {
                        if (this.taskQueue.peek() == null) {
                            if (this.scheduler.owner.settings.getBoolean(null, Flags.releaseWorkerWhenIdle)) {
                                shutdown();
                            }
                            return;
                        }
                    }
                }
            }
        } finally {
            shutdown();
        }
    }
}
