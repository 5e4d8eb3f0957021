/* Stand-in for AndEngine's Vector2Pool: recycles libGDX Vector2s (not the engine). */
package org.andengine.extension.physics.box2d.util;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayDeque;

/**
 * Obtain reuses the most recently recycled vector and sets it to the given coordinates, or
 * allocates a new one when the pool is empty.
 */
public final class Vector2Pool {
	private static final ArrayDeque<Vector2> POOL = new ArrayDeque<>();

	private Vector2Pool() {
	}

	public static synchronized Vector2 obtain(final float x, final float y) {
		final Vector2 vector = POOL.poll();
		return vector == null ? new Vector2(x, y) : vector.set(x, y);
	}

	public static synchronized void recycle(final Vector2 vector) {
		POOL.push(vector);
	}
}
