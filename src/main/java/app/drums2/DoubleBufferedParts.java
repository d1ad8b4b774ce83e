package app.drums2;

import java.util.concurrent.CountDownLatch;

import app.geometry.Rect;
import app.geometry.Vector2;

/**
 * A drum's state written by the main thread and copied for the renderer under a lock.
 */
public class DoubleBufferedParts {
    public final Object lock = new Object();
    public final Rect pendingBounds = new Rect();
    public final DrumPart[] sourceParts;
    public final DrumPart[] targetParts;
    /**
     * Publishes the pending state to the render-side copies.
     */
    public final Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            // Same lock as Drum.syncBody, so one publish never mixes values from two updates.
            synchronized (lock) {
                world.set(pendingBounds);
                // Keeps the rotation that Drum.syncBody stored in pendingRotation.
                lastCommitted = pendingRotation;

                for (int i = 0; i < targetParts.length; i++) {
                    DrumPart target = targetParts[i];
                    DrumPart source = sourceParts[i];
                    target.velocity = source.velocity;
                }
            }
        }
    };
    public final Rect world = new Rect();
    public float pendingRotation;
    public float lastCommitted;
    public final Vector2 tmpVec = new Vector2();
    public final CountDownLatch gate = new CountDownLatch(1);
    public DoubleBufferedParts(DrumPart[] parts) {
        sourceParts = new DrumPart[parts.length];
        targetParts = new DrumPart[parts.length];
        // Each side gets its own DrumPart objects built from parts[i], in the same order, which
        // syncTask and Drum.syncBody index by.
        for (int i = 0; i < parts.length; i++) {
            sourceParts[i] = new DrumPart(parts[i]);
            targetParts[i] = new DrumPart(parts[i]);
        }
    }
}
