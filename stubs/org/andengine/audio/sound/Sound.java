/* Stand-in for AndEngine's Sound: one sound loaded into the SoundManager's SoundPool (not the engine). */
package org.andengine.audio.sound;

public class Sound {
	private final SoundManager soundManager;
	private final int soundId;

	Sound(final SoundManager soundManager, final int soundId) {
		this.soundManager = soundManager;
		this.soundId = soundId;
	}

	/** Plays once at full volume; may be called from any thread. */
	public void play() {
		this.soundManager.getSoundPool().play(this.soundId, 1, 1, 1, 0, 1);
	}
}
