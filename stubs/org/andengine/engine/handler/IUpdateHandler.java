/* Stand-in for AndEngine's IUpdateHandler: something the engine clock advances (not the engine). */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float secondsElapsed);

	void reset();
}
