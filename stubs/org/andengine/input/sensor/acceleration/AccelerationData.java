/* Stand-in for AndEngine's AccelerationData (not the engine; the stand-in has no sensors). */
package org.andengine.input.sensor.acceleration;

public class AccelerationData {
	private float x;
	private float y;

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}
}
