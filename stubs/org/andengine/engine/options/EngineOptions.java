/* Stand-in for AndEngine's EngineOptions: what the activity asks of the engine (not the engine; no renderer). */
package org.andengine.engine.options;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	private final boolean fullscreen;
	private final ScreenOrientation screenOrientation;
	private final ZoomCamera camera;
	private final AudioOptions audioOptions = new AudioOptions();

	/**
	 * The resolution policy is dropped here, while AndEngine's EngineOptions keeps it and returns
	 * it from getResolutionPolicy.
	 */
	public EngineOptions(final boolean fullscreen, final ScreenOrientation screenOrientation,
			final RatioResolutionPolicy resolutionPolicy, final ZoomCamera camera) {
		this.fullscreen = fullscreen;
		this.screenOrientation = screenOrientation;
		this.camera = camera;
	}

	public boolean isFullscreen() {
		return this.fullscreen;
	}

	public ScreenOrientation getScreenOrientation() {
		return this.screenOrientation;
	}

	public ZoomCamera getCamera() {
		return this.camera;
	}

	public AudioOptions getAudioOptions() {
		return this.audioOptions;
	}
}
