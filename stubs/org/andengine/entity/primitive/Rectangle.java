/* Stand-in for AndEngine's Rectangle: position, size, colour, alpha (not the engine; no renderer). */
package org.andengine.entity.primitive;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends RectangularShape {
	public Rectangle(final float x, final float y, final float width, final float height,
			final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, width, height);
	}

	public void setWidth(final float width) {
		setSize(width, getHeight());
	}

	public void setHeight(final float height) {
		setSize(getWidth(), height);
	}
}
