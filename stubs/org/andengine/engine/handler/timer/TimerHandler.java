/* Stand-in for AndEngine's TimerHandler: calls back after some seconds of engine time (not the engine). */
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	/** Absorbs float rounding when the ticks add up to exactly the period. */
	private static final double EPSILON = 1e-4;

	private final boolean autoReset;
	private final ITimerCallback callback;
	private float timerSeconds;
	private double secondsElapsed;
	private boolean triggered;

	public TimerHandler(final float timerSeconds, final boolean autoReset, final ITimerCallback callback) {
		this.timerSeconds = timerSeconds;
		this.autoReset = autoReset;
		this.callback = callback;
	}

	public void setTimerSeconds(final float timerSeconds) {
		this.timerSeconds = timerSeconds;
	}

	/**
	 * A one-shot timer fires once; an auto-reset timer fires once per elapsed period (possibly
	 * several times in one long update).
	 */
	@Override
	public void onUpdate(final float secondsElapsed) {
		if (this.triggered) {
			return;
		}
		this.secondsElapsed += secondsElapsed;
		while (!this.triggered && this.secondsElapsed >= this.timerSeconds - EPSILON) {
			if (this.autoReset) {
				this.secondsElapsed = Math.max(0, this.secondsElapsed - Math.max(0, this.timerSeconds));
			} else {
				this.triggered = true;
			}
			this.callback.onTimePassed(this);
			if (this.timerSeconds <= 0) {
				break;
			}
		}
	}

	/** Restarts the count from zero (and re-arms a one-shot timer). */
	@Override
	public void reset() {
		this.secondsElapsed = 0;
		this.triggered = false;
	}
}
