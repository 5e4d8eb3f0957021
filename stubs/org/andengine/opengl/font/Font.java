/*
 * Stand-in for AndEngine's Font: a typeface and size, used to measure texts with android.graphics.Paint
 * (not the engine; no renderer). Real sizes need real font metrics, e.g. Robolectric's NATIVE
 * graphics mode; where Paint reports none (LEGACY mode) sizes are estimated at 0.6 em per character
 * and 1.2 em per line.
 */
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	private static final float ESTIMATED_CHARACTER_WIDTH = 0.6f;
	private static final float ESTIMATED_LINE_HEIGHT = 1.2f;

	private final Paint paint = new Paint();
	private final float size;
	private final float lineHeight;
	private final boolean estimated;

	Font(final Typeface typeface, final float size, final boolean antiAlias) {
		this.paint.setTypeface(typeface);
		this.paint.setTextSize(size);
		this.paint.setAntiAlias(antiAlias);
		this.size = size;
		final Paint.FontMetrics metrics = this.paint.getFontMetrics();
		this.estimated = metrics.descent - metrics.ascent <= 0;
		this.lineHeight = this.estimated ? ESTIMATED_LINE_HEIGHT * size : metrics.descent - metrics.ascent;
	}

	/** Nothing to upload without a renderer: idempotent and cheap. */
	public void load() {
	}

	/** Height of one line of text, in pixels. */
	public float getLineHeight() {
		return this.lineHeight;
	}

	/** Advance width of one line of text, in pixels. */
	public float measureText(final String line) {
		return this.estimated ? ESTIMATED_CHARACTER_WIDTH * this.size * line.length() : this.paint.measureText(line);
	}
}
