/*
 * Stand-in for AndEngine's Scene (not the engine; no renderer): the root of an entity tree, with
 * its touch areas, scene touch listener and update handlers.
 */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class Scene extends Entity {
	private final List<ITouchArea> touchAreas = new ArrayList<>();
	/** Pointer id to the area that consumed its ACTION_DOWN, while binding is enabled. */
	private final Map<Integer, ITouchArea> boundTouchAreas = new HashMap<>();
	private boolean touchAreaBindingOnActionDown;
	private final List<IUpdateHandler> updateHandlers = new ArrayList<>();
	private Background background;
	private IOnSceneTouchListener onSceneTouchListener;

	public void registerTouchArea(final ITouchArea touchArea) {
		this.touchAreas.add(touchArea);
	}

	/** Removes one registration (an area registered twice stays registered once). */
	public boolean unregisterTouchArea(final ITouchArea touchArea) {
		return this.touchAreas.remove(touchArea);
	}

	public List<ITouchArea> getTouchAreas() {
		return this.touchAreas;
	}

	public void clearTouchAreas() {
		this.touchAreas.clear();
		this.boundTouchAreas.clear();
	}

	/** When enabled, the MOVE and UP events of a gesture go to the area that consumed its DOWN. */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean enabled) {
		this.touchAreaBindingOnActionDown = enabled;
		if (!enabled) {
			this.boundTouchAreas.clear();
		}
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener listener) {
		this.onSceneTouchListener = listener;
	}

	public void registerUpdateHandler(final IUpdateHandler handler) {
		this.updateHandlers.add(handler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler handler) {
		return this.updateHandlers.remove(handler);
	}

	public void setBackground(final Background background) {
		this.background = background;
	}

	/** Child scenes are not supported by the stand-in (the game never sets one). */
	public void clearChildScene() {
	}

	/** Back to the look of a new scene; touch areas, handlers and listener are kept. */
	public void reset() {
		setPosition(0, 0);
		setScale(1);
		setColor(Color.WHITE);
		setAlpha(1);
	}

	/**
	 * Advances the update handlers. Iterates over a copy, so handlers may (un)register handlers,
	 * themselves included; one unregistered during this pass is not run afterwards.
	 */
	public void onUpdate(final float secondsElapsed) {
		for (final IUpdateHandler handler : new ArrayList<>(this.updateHandlers)) {
			if (this.updateHandlers.contains(handler)) {
				handler.onUpdate(secondsElapsed);
			}
		}
	}

	/**
	 * Offers a touch, in this scene's coordinates: first to the area bound to its pointer, then to
	 * the touch areas under it, first registered first (AndEngine's default back-to-front traversal),
	 * then to the scene touch listener. Stops at the first consumer. Hit tests ignore alpha.
	 */
	public boolean onSceneTouchEvent(final TouchEvent event) {
		final int pointerId = event.getPointerID();
		ITouchArea bound = null;
		if (event.isActionDown()) {
			this.boundTouchAreas.remove(pointerId);
		} else {
			bound = event.isActionMove() ? this.boundTouchAreas.get(pointerId) : this.boundTouchAreas.remove(pointerId);
			if (bound != null && this.touchAreas.contains(bound) && offer(bound, event)) {
				return true;
			}
		}
		for (final ITouchArea area : new ArrayList<>(this.touchAreas)) {
			if (area != bound && area.contains(event.getX(), event.getY()) && offer(area, event)) {
				if (this.touchAreaBindingOnActionDown && event.isActionDown()) {
					this.boundTouchAreas.put(pointerId, area);
				}
				return true;
			}
		}
		return this.onSceneTouchListener != null && this.onSceneTouchListener.onSceneTouchEvent(this, event);
	}

	private static boolean offer(final ITouchArea area, final TouchEvent event) {
		final float[] local = area.convertSceneCoordinatesToLocalCoordinates(event.getX(), event.getY());
		return area.onAreaTouched(event, local[0], local[1]);
	}
}
