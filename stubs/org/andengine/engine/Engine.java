/*
 * Stand-in for AndEngine's Engine (not the engine; no renderer). Everything runs on the main
 * Looper: while started, a tick every TICK_MILLIS runs the runOnUpdateThread queue and then the
 * update handlers of the scene and of the camera's HUD with the seconds since the last tick.
 * Touches from the activity's view are mapped to camera units (HUD) and to world units (scene).
 */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener {
	/** Fixed tick period of the engine clock. */
	public static final long TICK_MILLIS = 50;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ZoomCamera camera;
	private final SoundManager soundManager;
	private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager textureManager = new TextureManager();
	private final FontManager fontManager = new FontManager();
	private final List<Runnable> updateThreadQueue = new ArrayList<>();
	private Scene scene;
	private boolean running;
	private long lastTickMillis;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			Engine.this.handler.postDelayed(this, TICK_MILLIS);
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.lastTickMillis) / 1000f;
			Engine.this.lastTickMillis = now;
			onUpdate(secondsElapsed);
		}
	};

	public Engine(final EngineOptions engineOptions) {
		this.camera = engineOptions.getCamera();
		this.soundManager = engineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
	}

	/** Throws IllegalStateException unless the EngineOptions asked for sound. */
	public SoundManager getSoundManager() {
		if (this.soundManager == null) {
			throw new IllegalStateException("Sound was not enabled in the EngineOptions");
		}
		return this.soundManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.vertexBufferObjectManager;
	}

	public TextureManager getTextureManager() {
		return this.textureManager;
	}

	public FontManager getFontManager() {
		return this.fontManager;
	}

	public void setScene(final Scene scene) {
		this.scene = scene;
	}

	/** Runs the runnable at the start of the next tick; callable from any thread. */
	public void runOnUpdateThread(final Runnable runnable) {
		synchronized (this.updateThreadQueue) {
			this.updateThreadQueue.add(runnable);
		}
	}

	/** Starts ticking; the first tick comes TICK_MILLIS later. */
	public void start() {
		if (!this.running) {
			this.running = true;
			this.lastTickMillis = SystemClock.uptimeMillis();
			this.handler.postDelayed(this.tick, TICK_MILLIS);
		}
	}

	/** Stops ticking; queued runnables wait for the next start. */
	public void stop() {
		this.running = false;
		this.handler.removeCallbacks(this.tick);
	}

	public void onDestroy() {
		stop();
		if (this.soundManager != null) {
			this.soundManager.release();
		}
	}

	private void onUpdate(final float secondsElapsed) {
		final List<Runnable> runnables;
		synchronized (this.updateThreadQueue) {
			runnables = new ArrayList<>(this.updateThreadQueue);
			this.updateThreadQueue.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		if (this.scene != null) {
			this.scene.onUpdate(secondsElapsed);
		}
		final HUD hud = this.camera.getHUD();
		if (hud != null) {
			hud.onUpdate(secondsElapsed);
		}
	}

	/**
	 * Turns the MotionEvent into one TouchEvent per affected pointer (DOWN/UP for the acting
	 * pointer, MOVE/CANCEL for all) and offers each to the HUD, then to the scene. Ignored while
	 * stopped.
	 */
	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		if (!this.running) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				onTouchPointer(view, event, event.getActionIndex(), MotionEvent.ACTION_DOWN);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				onTouchPointer(view, event, event.getActionIndex(), MotionEvent.ACTION_UP);
				return true;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
				for (int i = 0; i < event.getPointerCount(); i++) {
					onTouchPointer(view, event, i, event.getActionMasked());
				}
				return true;
			default:
				return false;
		}
	}

	/**
	 * View pixels are scaled to camera units on each axis (a view not laid out yet counts as
	 * camera-sized). The HUD gets camera units; the scene gets world units, i.e. after the camera's
	 * centre and zoom: world = centre + (camera - size / 2) / zoom.
	 */
	private void onTouchPointer(final View view, final MotionEvent event, final int pointerIndex, final int action) {
		final float width = this.camera.getWidth();
		final float height = this.camera.getHeight();
		final float cameraX = event.getX(pointerIndex) * (view.getWidth() > 0 ? width / view.getWidth() : 1);
		final float cameraY = event.getY(pointerIndex) * (view.getHeight() > 0 ? height / view.getHeight() : 1);
		final int pointerId = event.getPointerId(pointerIndex);
		final HUD hud = this.camera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(new TouchEvent(action, cameraX, cameraY, pointerId, event))) {
			return;
		}
		if (this.scene != null) {
			final float zoom = this.camera.getZoomFactor();
			final float sceneX = this.camera.getCenterX() + (cameraX - width / 2) / zoom;
			final float sceneY = this.camera.getCenterY() + (cameraY - height / 2) / zoom;
			this.scene.onSceneTouchEvent(new TouchEvent(action, sceneX, sceneY, pointerId, event));
		}
	}
}
