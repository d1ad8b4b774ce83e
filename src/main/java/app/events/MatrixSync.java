/*
 * Hands a 16-value matrix between threads: writers fill sourceMatrix under lock and run syncTask,
 * which copies it into renderMatrix under that lock.
 */
package app.events;

import app.geometry.Vector2;
import app.math.Matrix4;

public class MatrixSync {

	public MatrixSync() {
		sourceMatrix = new Matrix4(4);
		scratch =       new Vector2();
		renderMatrix = new Matrix4(4);
	}

	// Fields

	public final Runnable syncTask = new Runnable() {
		@Override public final void run() {
			final Object lock = MatrixSync.this.lock;
			synchronized (lock) {
				System.arraycopy(sourceMatrix.values, 0, renderMatrix.values, 0, 16);
			}
		}
	};

	public final Matrix4 sourceMatrix;
	public final Matrix4 renderMatrix;

	public final Object lock = new Object();

	/**
	 * Reused output vector for pointer conversion.
	 */
	public final Vector2 scratch;
}
