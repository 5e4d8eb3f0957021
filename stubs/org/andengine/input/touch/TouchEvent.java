/*
 * Stand-in for AndEngine's TouchEvent (not the engine): one pointer's action at a point in the
 * coordinates of the scene it is offered to, with the MotionEvent it came from.
 */
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	private final int action;
	private final float x;
	private final float y;
	private final int pointerId;
	private final MotionEvent motionEvent;

	/** action is MotionEvent.ACTION_DOWN, ACTION_UP, ACTION_MOVE or ACTION_CANCEL. */
	public TouchEvent(final int action, final float x, final float y, final int pointerId, final MotionEvent motionEvent) {
		this.action = action;
		this.x = x;
		this.y = y;
		this.pointerId = pointerId;
		this.motionEvent = motionEvent;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	public int getPointerID() {
		return this.pointerId;
	}

	/** The MotionEvent in surface (view) pixels; valid only while the event is being offered. */
	public MotionEvent getMotionEvent() {
		return this.motionEvent;
	}

	public boolean isActionDown() {
		return this.action == MotionEvent.ACTION_DOWN;
	}

	public boolean isActionUp() {
		return this.action == MotionEvent.ACTION_UP;
	}

	public boolean isActionMove() {
		return this.action == MotionEvent.ACTION_MOVE;
	}
}
