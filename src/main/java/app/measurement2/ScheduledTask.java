/*
 * A FutureTask that a priority queue can order: high-priority tasks come before all others, and
 * tasks of equal priority keep their creation order through a process-wide sequence number.
 */
package app.measurement2;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A task for the measurement worker; high-priority ones run at the worker's own priority and sort
 * first, ties keep the order the tasks were made in.
 */
public final class ScheduledTask<V> extends FutureTask<V> implements Comparable<ScheduledTask<?>> {
    private static final AtomicLong counter = new AtomicLong();
    public final boolean highPriority;
    private final long sequence = counter.getAndIncrement();

    public ScheduledTask(Callable<V> callable, boolean highPriority) {
        super(callable);
        this.highPriority = highPriority;
    }

    @Override
    public int compareTo(ScheduledTask<?> other) {
        // Priority decides first, then Long.compare on the sequence gives first-made-first; for
        // example, sequence 3 runs before sequence 7.
        if (highPriority != other.highPriority) return highPriority ? -1 : 1;
        return Long.compare(sequence, other.sequence);
    }
}
