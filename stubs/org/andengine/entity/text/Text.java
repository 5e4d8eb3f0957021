/*
 * Stand-in for AndEngine's Text (not the engine; no renderer): a string with a fixed capacity of
 * drawn (non-whitespace) characters, measured with its font. Lines are separated by '\n'.
 */
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {
	private final Font font;
	private final int charactersMaximum;
	private CharSequence text;

	/** Capacity is the length of the initial text. */
	public Text(final float x, final float y, final Font font, final CharSequence text,
			final VertexBufferObjectManager vertexBufferObjectManager) {
		this(x, y, font, text, text.length(), vertexBufferObjectManager);
	}

	public Text(final float x, final float y, final Font font, final CharSequence text, final int charactersMaximum,
			final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, 0, 0);
		this.font = font;
		this.charactersMaximum = charactersMaximum;
		setText(text);
	}

	public CharSequence getText() {
		return this.text;
	}

	/**
	 * Throws IllegalArgumentException, as the engine does, if the text has more drawn characters
	 * than the capacity. Whitespace (spaces, line breaks) draws nothing and does not count.
	 */
	public void setText(final CharSequence text) {
		final long drawn = text.chars().filter(c -> !Character.isWhitespace(c)).count();
		if (drawn > this.charactersMaximum) {
			throw new IllegalArgumentException("Text of " + drawn + " drawn characters exceeds the capacity of "
					+ this.charactersMaximum + ": " + text);
		}
		this.text = text;
		float width = 0;
		final String[] lines = text.toString().split("\n", -1);
		for (final String line : lines) {
			width = Math.max(width, this.font.measureText(line));
		}
		setSize(width, lines.length * this.font.getLineHeight());
	}

	public int getCharactersMaximum() {
		return this.charactersMaximum;
	}
}
