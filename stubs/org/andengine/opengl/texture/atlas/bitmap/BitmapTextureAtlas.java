/* Stand-in for AndEngine's BitmapTextureAtlas: remembers whether it is loaded (not the engine; no renderer). */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
	private boolean loaded;

	public BitmapTextureAtlas(final TextureManager textureManager, final int width, final int height,
			final TextureOptions textureOptions) {
	}

	/** Idempotent. */
	@Override
	public void load() {
		this.loaded = true;
	}

	@Override
	public void unload() {
		this.loaded = false;
	}
}
