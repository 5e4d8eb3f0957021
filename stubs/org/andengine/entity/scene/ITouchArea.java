/* Stand-in for AndEngine's ITouchArea: what a scene can hit-test and offer touches to (not the engine). */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
	/** Whether the point, in the coordinates of the scene the area is registered on, is inside. */
	boolean contains(float sceneX, float sceneY);

	float[] convertSceneCoordinatesToLocalCoordinates(float sceneX, float sceneY);

	/** Returns true to consume the event. */
	boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY);
}
