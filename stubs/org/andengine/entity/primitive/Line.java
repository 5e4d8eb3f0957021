/*
 * Stand-in for AndEngine's Line (not the engine; no renderer): two absolute end points, a width
 * and a colour. The entity position is the first end point.
 */
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Entity {
	private static final float DEFAULT_LINE_WIDTH = 1;

	private float x2;
	private float y2;
	private float lineWidth;

	public Line(final float x1, final float y1, final float x2, final float y2,
			final VertexBufferObjectManager vertexBufferObjectManager) {
		this(x1, y1, x2, y2, DEFAULT_LINE_WIDTH, vertexBufferObjectManager);
	}

	public Line(final float x1, final float y1, final float x2, final float y2, final float lineWidth,
			final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x1, y1);
		this.x2 = x2;
		this.y2 = y2;
		this.lineWidth = lineWidth;
	}

	public float getX1() {
		return getX();
	}

	public float getY1() {
		return getY();
	}

	public float getX2() {
		return this.x2;
	}

	public float getY2() {
		return this.y2;
	}

	public void setLineWidth(final float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/** Moves the first end point and the second one with it. */
	@Override
	public void setPosition(final float x1, final float y1) {
		this.x2 += x1 - getX();
		this.y2 += y1 - getY();
		super.setPosition(x1, y1);
	}

	/** Moves both end points. */
	public void setPosition(final float x1, final float y1, final float x2, final float y2) {
		super.setPosition(x1, y1);
		this.x2 = x2;
		this.y2 = y2;
	}
}
