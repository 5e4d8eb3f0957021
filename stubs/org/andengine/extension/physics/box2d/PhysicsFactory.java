/* Stand-in for AndEngine's Box2D PhysicsFactory: fixture definitions and box bodies (not the engine). */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.entity.shape.RectangularShape;

public final class PhysicsFactory {
	/** Pixels per Box2D metre. */
	private static final float PIXEL_TO_METER_RATIO = 32;

	private PhysicsFactory() {
	}

	/** Plain Java: safe in a static initializer, before any natives are loaded. */
	public static FixtureDef createFixtureDef(final float density, final float elasticity, final float friction,
			final boolean sensor, final short categoryBits, final short maskBits, final short groupIndex) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = density;
		fixtureDef.restitution = elasticity;
		fixtureDef.friction = friction;
		fixtureDef.isSensor = sensor;
		fixtureDef.filter.categoryBits = categoryBits;
		fixtureDef.filter.maskBits = maskBits;
		fixtureDef.filter.groupIndex = groupIndex;
		return fixtureDef;
	}

	/** A box body covering the shape's unrotated bounds, centred on it in scene coordinates. */
	public static Body createBoxBody(final PhysicsWorld physicsWorld, final RectangularShape shape,
			final BodyDef.BodyType bodyType, final FixtureDef fixtureDef) {
		final float[] topLeft = shape.convertLocalCoordinatesToSceneCoordinates(0, 0);
		final float halfWidth = shape.getWidth() / 2 / PIXEL_TO_METER_RATIO;
		final float halfHeight = shape.getHeight() / 2 / PIXEL_TO_METER_RATIO;
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = bodyType;
		bodyDef.position.set(topLeft[0] / PIXEL_TO_METER_RATIO + halfWidth, topLeft[1] / PIXEL_TO_METER_RATIO + halfHeight);
		final Body body = physicsWorld.createBody(bodyDef);
		final PolygonShape box = new PolygonShape();
		try {
			box.setAsBox(halfWidth, halfHeight);
			fixtureDef.shape = box;
			body.createFixture(fixtureDef);
		} finally {
			fixtureDef.shape = null;
			box.dispose();
		}
		return body;
	}
}
