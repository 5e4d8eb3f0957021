/* Stand-in for AndEngine's AnimatedSprite: a tiled sprite; there is no animation (not the engine; no renderer). */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	public AnimatedSprite(final float x, final float y, final TiledTextureRegion tiledTextureRegion,
			final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, tiledTextureRegion, vertexBufferObjectManager);
	}
}
