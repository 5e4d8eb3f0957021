/* Stand-in for AndEngine's ITextureAtlasBuilder: decides whether regions fit an atlas (not the engine; no renderer). */
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.region.ITextureRegion;

public interface ITextureAtlasBuilder<S extends ITextureRegion> {
	/** Throws if the sources do not all fit into an atlas of the given size. */
	void build(int atlasWidth, int atlasHeight, List<S> sources) throws TextureAtlasBuilderException;

	class TextureAtlasBuilderException extends Exception {
		private static final long serialVersionUID = 1L;

		public TextureAtlasBuilderException(final String message) {
			super(message);
		}
	}
}
