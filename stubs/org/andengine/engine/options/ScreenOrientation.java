/* Stand-in for AndEngine's ScreenOrientation (not the engine; no renderer). */
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED
}
