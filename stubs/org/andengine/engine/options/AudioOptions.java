/* Stand-in for AndEngine's AudioOptions: whether the engine provides a SoundManager (not the engine). */
package org.andengine.engine.options;

public class AudioOptions {
	private boolean needsSound;

	public AudioOptions setNeedsSound(final boolean needsSound) {
		this.needsSound = needsSound;
		return this;
	}

	public boolean needsSound() {
		return this.needsSound;
	}
}
