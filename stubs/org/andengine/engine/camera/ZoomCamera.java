/* Stand-in for AndEngine's ZoomCamera: centre, zoom factor and HUD (not the engine; no renderer). */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class ZoomCamera {
	private final float width;
	private final float height;
	private float centerX;
	private float centerY;
	private float zoomFactor = 1;
	private HUD hud;

	public ZoomCamera(final float x, final float y, final float width, final float height) {
		this.width = width;
		this.height = height;
		this.centerX = x + width / 2;
		this.centerY = y + height / 2;
	}

	/** The width the camera was made with, in camera units; zoom does not change it. */
	public float getWidth() {
		return this.width;
	}

	/** The height the camera was made with, in camera units; zoom does not change it. */
	public float getHeight() {
		return this.height;
	}

	public float getCenterX() {
		return this.centerX;
	}

	public float getCenterY() {
		return this.centerY;
	}

	public void setCenter(final float centerX, final float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public void offsetCenter(final float dx, final float dy) {
		setCenter(this.centerX + dx, this.centerY + dy);
	}

	public float getZoomFactor() {
		return this.zoomFactor;
	}

	/** Zooms about the current centre. */
	public void setZoomFactor(final float zoomFactor) {
		this.zoomFactor = zoomFactor;
	}

	public HUD getHUD() {
		return this.hud;
	}

	/** Only the HUD set here receives touches; null means no HUD. */
	public void setHUD(final HUD hud) {
		this.hud = hud;
	}
}
