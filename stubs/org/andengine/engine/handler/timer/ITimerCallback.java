/* Stand-in for AndEngine's ITimerCallback (not the engine). */
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler timerHandler);
}
