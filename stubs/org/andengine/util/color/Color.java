/* Stand-in for AndEngine's Color: an immutable RGBA colour, components 0..1 (not the engine; no renderer). */
package org.andengine.util.color;

/**
 * Holds red, green and blue only and compares them by value; unlike AndEngine's Color, this stub
 * has no alpha and no setters.
 */
public class Color {
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color BLUE = new Color(0, 0, 1);
	public static final Color GREEN = new Color(0, 1, 0);
	public static final Color PINK = new Color(1, 0.75f, 0.8f);
	public static final Color RED = new Color(1, 0, 0);
	public static final Color WHITE = new Color(1, 1, 1);

	private final float red;
	private final float green;
	private final float blue;

	public Color(final float red, final float green, final float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public Color(final Color color) {
		this(color.red, color.green, color.blue);
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof Color)) {
			return false;
		}
		final Color c = (Color) other;
		return this.red == c.red && this.green == c.green && this.blue == c.blue;
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(new float[] { this.red, this.green, this.blue });
	}

	@Override
	public String toString() {
		return "Color(" + this.red + ", " + this.green + ", " + this.blue + ")";
	}
}
