/*
 * Stand-in for AndEngine's Entity (not the engine; no renderer): a node of the entity tree keeping
 * the state the game reads back. Positions are the top-left corner relative to the parent, y down.
 */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.util.color.Color;

public class Entity {
	private Entity parent;
	private final List<Entity> children = new ArrayList<>();
	private float x;
	private float y;
	private float scale = 1;
	private int zIndex;
	private Color color = Color.WHITE;
	private float alpha = 1;
	private boolean disposed;

	public Entity() {
	}

	protected Entity(final float x, final float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	public void setX(final float x) {
		setPosition(x, this.y);
	}

	public void setY(final float y) {
		setPosition(this.x, y);
	}

	public void setPosition(final float x, final float y) {
		this.x = x;
		this.y = y;
	}

	/** Stored only; sizes and hit tests stay unscaled. */
	public void setScale(final float scale) {
		this.scale = scale;
	}

	/** Stored only; children keep their attach order (sortChildren does not exist here). */
	public void setZIndex(final int zIndex) {
		this.zIndex = zIndex;
	}

	public Color getColor() {
		return this.color;
	}

	public void setColor(final Color color) {
		this.color = color;
	}

	public void setColor(final float red, final float green, final float blue) {
		this.color = new Color(red, green, blue);
	}

	public float getAlpha() {
		return this.alpha;
	}

	public void setAlpha(final float alpha) {
		this.alpha = alpha;
	}

	public boolean hasParent() {
		return this.parent != null;
	}

	public Entity getParent() {
		return this.parent;
	}

	/** Throws IllegalStateException if the child already has a parent, as the engine does. */
	public void attachChild(final Entity child) {
		if (child.parent != null) {
			throw new IllegalStateException("Entity already has a parent: " + child);
		}
		child.parent = this;
		this.children.add(child);
	}

	/** Does nothing if the entity is not a child of this one. */
	public boolean detachChild(final Entity child) {
		if (child == null || child.parent != this) {
			return false;
		}
		child.parent = null;
		return this.children.remove(child);
	}

	public void detachChildren() {
		for (final Entity child : this.children) {
			child.parent = null;
		}
		this.children.clear();
	}

	/** Does nothing if the entity has no parent. */
	public boolean detachSelf() {
		return this.parent != null && this.parent.detachChild(this);
	}

	public void dispose() {
		this.disposed = true;
	}

	public boolean isDisposed() {
		return this.disposed;
	}

	/** Scene (root) coordinates of a point given relative to this entity; parents are summed up. */
	public float[] convertLocalCoordinatesToSceneCoordinates(final float localX, final float localY) {
		float sceneX = localX;
		float sceneY = localY;
		for (Entity e = this; e != null; e = e.parent) {
			sceneX += e.x;
			sceneY += e.y;
		}
		return new float[] { sceneX, sceneY };
	}

	public float[] convertSceneCoordinatesToLocalCoordinates(final float sceneX, final float sceneY) {
		final float[] origin = convertLocalCoordinatesToSceneCoordinates(0, 0);
		return new float[] { sceneX - origin[0], sceneY - origin[1] };
	}
}
