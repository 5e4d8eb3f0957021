/*
 * Stand-in for AndEngine's RectangularShape (not the engine; no renderer): an entity with a size
 * that can be hit-tested as a touch area and checked for overlap with another.
 */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

public abstract class RectangularShape extends Entity implements ITouchArea {
	private float width;
	private float height;

	protected RectangularShape(final float x, final float y, final float width, final float height) {
		super(x, y);
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return this.width;
	}

	public float getHeight() {
		return this.height;
	}

	protected void setSize(final float width, final float height) {
		this.width = width;
		this.height = height;
	}

	/** Unrotated, unscaled bounds; alpha is ignored. */
	@Override
	public boolean contains(final float sceneX, final float sceneY) {
		final float[] local = convertSceneCoordinatesToLocalCoordinates(sceneX, sceneY);
		return local[0] >= 0 && local[1] >= 0 && local[0] < getWidth() && local[1] < getHeight();
	}

	/** Does not consume; anonymous subclasses override it. */
	@Override
	public boolean onAreaTouched(final TouchEvent sceneTouchEvent, final float touchAreaLocalX, final float touchAreaLocalY) {
		return false;
	}

	/** Overlap of the unrotated, unscaled bounds in scene coordinates; touching edges count. */
	public boolean collidesWith(final RectangularShape other) {
		final float[] a = convertLocalCoordinatesToSceneCoordinates(0, 0);
		final float[] b = other.convertLocalCoordinatesToSceneCoordinates(0, 0);
		return a[0] <= b[0] + other.getWidth() && b[0] <= a[0] + getWidth()
				&& a[1] <= b[1] + other.getHeight() && b[1] <= a[1] + getHeight();
	}
}
