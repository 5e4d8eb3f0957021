/*
 * Stand-in for AndEngine's RatioResolutionPolicy (not the engine; no renderer). Nothing is drawn,
 * so the ratio is not applied: the stand-in's view fills its parent and touches are scaled to the
 * camera on each axis.
 */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float width, final float height) {
	}
}
