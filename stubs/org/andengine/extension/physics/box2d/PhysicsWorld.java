/*
 * Stand-in for AndEngine's Box2D PhysicsWorld (not the engine): an update handler that steps a real
 * libGDX Box2D World by the elapsed seconds. Loads the Box2D natives on first use.
 */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.World;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
	private static final int VELOCITY_ITERATIONS = 8;
	private static final int POSITION_ITERATIONS = 8;

	static {
		Box2D.init();
	}

	private final World world;

	public PhysicsWorld(final Vector2 gravity, final boolean allowSleep) {
		this.world = new World(gravity, allowSleep);
	}

	Body createBody(final BodyDef bodyDef) {
		return this.world.createBody(bodyDef);
	}

	public void destroyBody(final Body body) {
		this.world.destroyBody(body);
	}

	public void setGravity(final Vector2 gravity) {
		this.world.setGravity(gravity);
	}

	public void clearForces() {
		this.world.clearForces();
	}

	/** No physics connectors exist in the stand-in: nothing to clear. */
	public void clearPhysicsConnectors() {
	}

	@Override
	public void onUpdate(final float secondsElapsed) {
		this.world.step(secondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
	}

	/** Nothing to reset: the world keeps its bodies until they are destroyed. */
	@Override
	public void reset() {
	}
}
