/* Stand-in for AndEngine's Sprite: sized by its texture region (not the engine; no renderer). */
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape {
	public Sprite(final float x, final float y, final ITextureRegion textureRegion,
			final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, textureRegion.getWidth(), textureRegion.getHeight());
	}
}
