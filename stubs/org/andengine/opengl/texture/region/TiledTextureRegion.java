/* Stand-in for AndEngine's TiledTextureRegion: a list of tiles; its size is the first tile's (not the engine; no renderer). */
package org.andengine.opengl.texture.region;

public class TiledTextureRegion implements ITextureRegion {
	private final ITextureRegion[] tiles;

	public TiledTextureRegion(final ITextureRegion... tiles) {
		this.tiles = tiles.clone();
	}

	public int getTileCount() {
		return this.tiles.length;
	}

	@Override
	public float getWidth() {
		return this.tiles[0].getWidth();
	}

	@Override
	public float getHeight() {
		return this.tiles[0].getHeight();
	}
}
