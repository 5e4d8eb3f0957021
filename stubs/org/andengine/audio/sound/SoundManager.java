/* Stand-in for AndEngine's SoundManager: owns the android.media.SoundPool the sounds play through (not the engine). */
package org.andengine.audio.sound;

import android.media.AudioAttributes;
import android.media.SoundPool;

public class SoundManager {
	private static final int MAX_STREAMS = 5;

	private final SoundPool soundPool = new SoundPool.Builder()
			.setMaxStreams(MAX_STREAMS)
			.setAudioAttributes(new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build())
			.build();

	SoundPool getSoundPool() {
		return this.soundPool;
	}

	public void release() {
		this.soundPool.release();
	}
}
