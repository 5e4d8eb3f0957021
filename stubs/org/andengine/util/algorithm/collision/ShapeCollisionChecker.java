/* Stand-in for AndEngine's ShapeCollisionChecker: point-in-polygon test only (not the engine). */
package org.andengine.util.algorithm.collision;

public final class ShapeCollisionChecker {
	private ShapeCollisionChecker() {
	}

	/**
	 * Whether (x, y) lies inside the closed polygon whose vertices are stored interleaved as
	 * [x0, y0, x1, y1, ...] in the first 2 * vertexCount slots. Either winding; convex or not
	 * (crossing-number rule, which for simple polygons equals the non-zero rule).
	 */
	public static boolean checkContains(final float[] vertices, final int vertexCount, final float x, final float y) {
		boolean inside = false;
		for (int i = 0, j = vertexCount - 1; i < vertexCount; j = i++) {
			final float xi = vertices[2 * i], yi = vertices[2 * i + 1];
			final float xj = vertices[2 * j], yj = vertices[2 * j + 1];
			if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
				inside = !inside;
			}
		}
		return inside;
	}
}
