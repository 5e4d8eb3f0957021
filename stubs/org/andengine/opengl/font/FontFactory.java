/* Stand-in for AndEngine's FontFactory: fonts from TTF assets via Typeface.createFromAsset (not the engine; no renderer). */
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public final class FontFactory {
	private FontFactory() {
	}

	/** The path is relative to the assets root; the colour is not kept (texts are tinted with setColor). */
	public static Font createFromAsset(final FontManager fontManager, final ITexture texture,
			final AssetManager assetManager, final String assetPath, final float size, final boolean antiAlias,
			final int color) {
		return new Font(Typeface.createFromAsset(assetManager, assetPath), size, antiAlias);
	}
}
