/*
 * Stand-in for AndEngine's BuildableBitmapTextureAtlas (not the engine; no renderer): collects the
 * regions made on it, and build() checks with the builder that they fit.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BuildableBitmapTextureAtlas {
	private final int width;
	private final int height;
	private final List<ITextureRegion> regions = new ArrayList<>();

	public BuildableBitmapTextureAtlas(final TextureManager textureManager, final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	void addRegion(final ITextureRegion region) {
		this.regions.add(region);
	}

	public void build(final ITextureAtlasBuilder<ITextureRegion> builder)
			throws ITextureAtlasBuilder.TextureAtlasBuilderException {
		builder.build(this.width, this.height, this.regions);
	}

	/** Nothing to upload without a renderer. */
	public void load() {
	}
}
