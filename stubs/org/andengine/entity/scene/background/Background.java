/* Stand-in for AndEngine's Background: a clear colour, stored only (not the engine; no renderer). */
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background {
	private final Color color;

	public Background(final float red, final float green, final float blue) {
		this.color = new Color(red, green, blue);
	}
}
