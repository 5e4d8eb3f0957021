/*
 * Stand-in for AndEngine's SoundFactory: sounds from assets, loaded into a SoundPool (not the
 * engine). The asset is copied to the cache directory and loaded by path, which works on a device
 * and under Robolectric alike (where ShadowSoundPool then records plays by that path).
 */
package org.andengine.audio.sound;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class SoundFactory {
	private static String assetBasePath = "";

	private SoundFactory() {
	}

	public static void setAssetBasePath(final String assetBasePath) {
		SoundFactory.assetBasePath = assetBasePath;
	}

	/** Throws IOException if the asset cannot be read. */
	public static Sound createSoundFromAsset(final SoundManager soundManager, final Context context,
			final String assetPath) throws IOException {
		final String path = assetBasePath + assetPath;
		final File file = new File(context.getCacheDir(), path);
		try (InputStream in = context.getAssets().open(path)) {
			Files.createDirectories(file.getParentFile().toPath());
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return new Sound(soundManager, soundManager.getSoundPool().load(file.getPath(), 1));
	}
}
