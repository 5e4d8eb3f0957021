/* Stand-in for AndEngine's TiledSprite: sized by one tile, remembers the tile shown (not the engine; no renderer). */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
	private final int tileCount;
	private int currentTileIndex;

	protected TiledSprite(final float x, final float y, final TiledTextureRegion tiledTextureRegion,
			final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, tiledTextureRegion, vertexBufferObjectManager);
		this.tileCount = tiledTextureRegion.getTileCount();
	}

	/** Throws IndexOutOfBoundsException for an index the region does not have. */
	public void setCurrentTileIndex(final int currentTileIndex) {
		if (currentTileIndex < 0 || currentTileIndex >= this.tileCount) {
			throw new IndexOutOfBoundsException("Tile " + currentTileIndex + " of " + this.tileCount);
		}
		this.currentTileIndex = currentTileIndex;
	}
}
