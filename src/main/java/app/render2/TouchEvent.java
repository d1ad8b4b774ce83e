/*
 * A pooled touch record of action, pointer id and display position; reset clears nothing, so every
 * reuse must set all four fields.
 */
package app.render2;

import app.pool.Poolable;

/**
 * Событие нажатия на экран
 */
public class TouchEvent implements Poolable {

	@Override
	public void reset() {
	}

	public static enum TouchAction {
		DOWN,
		MOVE,
		UP
	}

	public TouchAction action;
	public int pointer;
	public float x;
	public float y;

}
