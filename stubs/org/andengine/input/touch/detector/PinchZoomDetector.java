/*
 * Stand-in for AndEngine's PinchZoomDetector (not the engine): while two fingers are down, the
 * zoom factor is their current distance divided by their distance when the second one went down
 * (surface pixels, first two pointers of the MotionEvent). The pinch finishes when a finger lifts,
 * or, since the game does not pass UP events on, at the next event with fewer than two fingers.
 */
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

public class PinchZoomDetector {
	public interface IPinchZoomDetectorListener {
		void onPinchZoomStarted(PinchZoomDetector pinchZoomDetector, TouchEvent sceneTouchEvent);

		void onPinchZoom(PinchZoomDetector pinchZoomDetector, TouchEvent touchEvent, float zoomFactor);

		void onPinchZoomFinished(PinchZoomDetector pinchZoomDetector, TouchEvent touchEvent, float zoomFactor);
	}

	private static final float MINIMUM_DISTANCE = 1;

	private final IPinchZoomDetectorListener listener;
	private boolean zooming;
	private float initialDistance;
	private float zoomFactor = 1;

	public PinchZoomDetector(final IPinchZoomDetectorListener listener) {
		this.listener = listener;
	}

	public boolean isZooming() {
		return this.zooming;
	}

	public boolean onTouchEvent(final TouchEvent touchEvent) {
		final MotionEvent e = touchEvent.getMotionEvent();
		if (e == null) {
			return false;
		}
		final int action = e.getActionMasked();
		final boolean twoFingers = e.getPointerCount() >= 2
				&& action != MotionEvent.ACTION_POINTER_UP && action != MotionEvent.ACTION_UP
				&& action != MotionEvent.ACTION_CANCEL;
		if (this.zooming && !twoFingers) {
			this.zooming = false;
			this.listener.onPinchZoomFinished(this, touchEvent, this.zoomFactor);
		} else if (this.zooming && action == MotionEvent.ACTION_MOVE) {
			this.zoomFactor = distance(e) / this.initialDistance;
			this.listener.onPinchZoom(this, touchEvent, this.zoomFactor);
		} else if (!this.zooming && twoFingers && action == MotionEvent.ACTION_POINTER_DOWN
				&& distance(e) >= MINIMUM_DISTANCE) {
			this.zooming = true;
			this.initialDistance = distance(e);
			this.zoomFactor = 1;
			this.listener.onPinchZoomStarted(this, touchEvent);
		}
		return this.zooming;
	}

	private static float distance(final MotionEvent e) {
		return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
	}
}
