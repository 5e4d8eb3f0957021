/* Stand-in for AndEngine's ITextureRegion: a sized part of a texture (not the engine; no renderer). */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();
}
