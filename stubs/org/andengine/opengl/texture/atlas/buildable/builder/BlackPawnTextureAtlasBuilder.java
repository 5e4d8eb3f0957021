/*
 * Stand-in for AndEngine's BlackPawnTextureAtlasBuilder (not the engine; no renderer): packs the
 * regions, largest first, into a binary tree of free rectangles and fails if one does not fit.
 */
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.andengine.opengl.texture.region.ITextureRegion;

public class BlackPawnTextureAtlasBuilder<S extends ITextureRegion> implements ITextureAtlasBuilder<S> {
	private final int borderSpacing;
	private final int sourceSpacing;
	private final int sourcePadding;

	public BlackPawnTextureAtlasBuilder(final int textureAtlasBorderSpacing, final int textureAtlasSourceSpacing,
			final int textureAtlasSourcePadding) {
		this.borderSpacing = textureAtlasBorderSpacing;
		this.sourceSpacing = textureAtlasSourceSpacing;
		this.sourcePadding = textureAtlasSourcePadding;
	}

	@Override
	public void build(final int atlasWidth, final int atlasHeight, final List<S> sources)
			throws TextureAtlasBuilderException {
		final List<S> sorted = new ArrayList<>(sources);
		sorted.sort(Comparator.comparingDouble((S s) -> Math.max(s.getWidth(), s.getHeight())).reversed());
		// Spacing goes after every source, so the free area gets one spacing extra at its far edges.
		final Node root = new Node(0, 0, atlasWidth - 2 * this.borderSpacing + this.sourceSpacing,
				atlasHeight - 2 * this.borderSpacing + this.sourceSpacing);
		for (final S source : sorted) {
			final int w = (int) Math.ceil(source.getWidth()) + 2 * this.sourcePadding + this.sourceSpacing;
			final int h = (int) Math.ceil(source.getHeight()) + 2 * this.sourcePadding + this.sourceSpacing;
			if (!root.insert(w, h)) {
				throw new TextureAtlasBuilderException("Could not fit a " + source.getWidth() + "x"
						+ source.getHeight() + " region into a " + atlasWidth + "x" + atlasHeight + " atlas");
			}
		}
	}

	private static final class Node {
		private final int x;
		private final int y;
		private final int width;
		private final int height;
		private Node first;
		private Node second;
		private boolean occupied;

		Node(final int x, final int y, final int width, final int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}

		boolean insert(final int w, final int h) {
			if (this.first != null) {
				return this.first.insert(w, h) || this.second.insert(w, h);
			}
			if (this.occupied || w > this.width || h > this.height) {
				return false;
			}
			if (w == this.width && h == this.height) {
				this.occupied = true;
				return true;
			}
			// Split off the larger leftover, then place the source in the part that fits it.
			if (this.width - w > this.height - h) {
				this.first = new Node(this.x, this.y, w, this.height);
				this.second = new Node(this.x + w, this.y, this.width - w, this.height);
			} else {
				this.first = new Node(this.x, this.y, this.width, h);
				this.second = new Node(this.x, this.y + h, this.width, this.height - h);
			}
			return this.first.insert(w, h);
		}
	}
}
