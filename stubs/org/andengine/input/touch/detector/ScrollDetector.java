/*
 * Stand-in for AndEngine's ScrollDetector (not the engine): turns one pointer's drag into
 * started / scroll / finished calls with the distance since the previous call. The drag starts
 * once it has moved TRIGGER_DISTANCE from where the pointer went down.
 */
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

public abstract class ScrollDetector {
	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector scrollDetector, int pointerId, float distanceX, float distanceY);

		void onScroll(ScrollDetector scrollDetector, int pointerId, float distanceX, float distanceY);

		void onScrollFinished(ScrollDetector scrollDetector, int pointerId, float distanceX, float distanceY);
	}

	private static final float TRIGGER_DISTANCE = 10;
	private static final int NO_POINTER = -1;

	private final IScrollDetectorListener listener;
	private boolean enabled = true;
	private int pointerId = NO_POINTER;
	private boolean scrolling;
	private float lastX;
	private float lastY;

	protected ScrollDetector(final IScrollDetectorListener listener) {
		this.listener = listener;
	}

	protected abstract float getX(TouchEvent touchEvent);

	protected abstract float getY(TouchEvent touchEvent);

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/** Returns whether the event belonged to the tracked drag; ignored while disabled. */
	public boolean onTouchEvent(final TouchEvent touchEvent) {
		if (!this.enabled) {
			return false;
		}
		final float x = getX(touchEvent);
		final float y = getY(touchEvent);
		if (touchEvent.isActionDown()) {
			// A first finger always starts a new drag, even when an earlier UP was not passed on.
			final MotionEvent e = touchEvent.getMotionEvent();
			final boolean firstFinger = e == null || e.getActionMasked() == MotionEvent.ACTION_DOWN;
			if (this.pointerId != NO_POINTER && !firstFinger) {
				return false;
			}
			this.pointerId = touchEvent.getPointerID();
			this.scrolling = false;
			this.lastX = x;
			this.lastY = y;
			return true;
		}
		if (touchEvent.getPointerID() != this.pointerId) {
			return false;
		}
		final float dx = x - this.lastX;
		final float dy = y - this.lastY;
		if (touchEvent.isActionMove()) {
			if (this.scrolling) {
				this.listener.onScroll(this, this.pointerId, dx, dy);
			} else if (Math.abs(dx) >= TRIGGER_DISTANCE || Math.abs(dy) >= TRIGGER_DISTANCE) {
				this.scrolling = true;
				this.listener.onScrollStarted(this, this.pointerId, dx, dy);
			} else {
				return true;
			}
			this.lastX = x;
			this.lastY = y;
		} else {
			if (this.scrolling) {
				this.listener.onScrollFinished(this, this.pointerId, dx, dy);
			}
			this.pointerId = NO_POINTER;
			this.scrolling = false;
		}
		return true;
	}
}
