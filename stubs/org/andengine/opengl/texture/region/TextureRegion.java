/* Stand-in for AndEngine's TextureRegion: only its size in pixels (not the engine; no renderer). */
package org.andengine.opengl.texture.region;

public class TextureRegion implements ITextureRegion {
	private final float width;
	private final float height;

	public TextureRegion(final float width, final float height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public float getWidth() {
		return this.width;
	}

	@Override
	public float getHeight() {
		return this.height;
	}
}
