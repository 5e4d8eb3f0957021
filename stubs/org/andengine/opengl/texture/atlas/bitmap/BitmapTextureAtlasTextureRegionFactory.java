/*
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (not the engine; no renderer):
 * regions take the pixel size of their PNG in the assets, read with BitmapFactory bounds only.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {
	private static String assetBasePath = "";

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	public static void setAssetBasePath(final String assetBasePath) {
		BitmapTextureAtlasTextureRegionFactory.assetBasePath = assetBasePath;
	}

	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas atlas, final Context context,
			final String assetPath) {
		final BitmapFactory.Options bounds = readBounds(context, assetPath);
		final TextureRegion region = new TextureRegion(bounds.outWidth, bounds.outHeight);
		atlas.addRegion(region);
		return region;
	}

	/** The image is cut into columns x rows tiles of equal size, numbered row by row. */
	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas atlas, final Context context,
			final String assetPath, final int textureX, final int textureY, final int tileColumns, final int tileRows) {
		final BitmapFactory.Options bounds = readBounds(context, assetPath);
		final TextureRegion[] tiles = new TextureRegion[tileColumns * tileRows];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = new TextureRegion((float) bounds.outWidth / tileColumns, (float) bounds.outHeight / tileRows);
		}
		return new TiledTextureRegion(tiles);
	}

	/** A missing or undecodable image is a broken build, so it fails loudly (IllegalStateException). */
	private static BitmapFactory.Options readBounds(final Context context, final String assetPath) {
		final String path = assetBasePath + assetPath;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = context.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalStateException("Cannot read asset " + path, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalStateException("Cannot decode asset " + path);
		}
		return options;
	}
}
