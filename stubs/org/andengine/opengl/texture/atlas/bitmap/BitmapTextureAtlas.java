/* Stand-in for AndEngine's BitmapTextureAtlas: nothing to upload (not the engine; no renderer). */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
	public BitmapTextureAtlas(final TextureManager textureManager, final int width, final int height,
			final TextureOptions textureOptions) {
	}

	/** Nothing to upload without a renderer. */
	@Override
	public void load() {
	}

	@Override
	public void unload() {
	}
}
