/* Stand-in for AndEngine's IAccelerationListener (not the engine; the stand-in has no sensors). */
package org.andengine.input.sensor.acceleration;

public interface IAccelerationListener {
	void onAccelerationAccuracyChanged(AccelerationData accelerationData);

	void onAccelerationChanged(AccelerationData accelerationData);
}
