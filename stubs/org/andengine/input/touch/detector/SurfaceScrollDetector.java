/* Stand-in for AndEngine's SurfaceScrollDetector: distances in surface (view) pixels (not the engine). */
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(final IScrollDetectorListener listener) {
		super(listener);
	}

	@Override
	protected float getX(final TouchEvent touchEvent) {
		final MotionEvent e = touchEvent.getMotionEvent();
		// Unlike AndEngine, which reads MotionEvent.getX(), this uses the tracked pointer's x,
		// falling back to scene x.
		final int index = e == null ? -1 : e.findPointerIndex(touchEvent.getPointerID());
		return index < 0 ? touchEvent.getX() : e.getX(index);
	}

	@Override
	protected float getY(final TouchEvent touchEvent) {
		final MotionEvent e = touchEvent.getMotionEvent();
		final int index = e == null ? -1 : e.findPointerIndex(touchEvent.getPointerID());
		return index < 0 ? touchEvent.getY() : e.getY(index);
	}
}
