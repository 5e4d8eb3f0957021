/*
 * Stand-in for AndEngine's ButtonSprite (not the engine; no renderer): tiles normal (0), pressed
 * (1) and disabled (2), sized by the normal region. Pressed on ACTION_DOWN; on ACTION_UP inside
 * it while pressed it shows the normal tile again and then calls the OnClickListener.
 */
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite {
	public interface OnClickListener {
		void onClick(ButtonSprite buttonSprite, float touchAreaLocalX, float touchAreaLocalY);
	}

	private final OnClickListener onClickListener;
	private boolean pressed;

	public ButtonSprite(final float x, final float y, final ITextureRegion normalTextureRegion,
			final ITextureRegion pressedTextureRegion, final ITextureRegion disabledTextureRegion,
			final VertexBufferObjectManager vertexBufferObjectManager, final OnClickListener onClickListener) {
		super(x, y, new TiledTextureRegion(normalTextureRegion, pressedTextureRegion, disabledTextureRegion),
				vertexBufferObjectManager);
		this.onClickListener = onClickListener;
	}

	/** Consumes every event. Leaving the button during the gesture releases it without a click. */
	@Override
	public boolean onAreaTouched(final TouchEvent sceneTouchEvent, final float touchAreaLocalX, final float touchAreaLocalY) {
		final boolean inside = touchAreaLocalX >= 0 && touchAreaLocalY >= 0
				&& touchAreaLocalX < getWidth() && touchAreaLocalY < getHeight();
		if (sceneTouchEvent.isActionDown()) {
			setPressed(true);
		} else if (sceneTouchEvent.isActionMove()) {
			setPressed(this.pressed && inside);
		} else if (sceneTouchEvent.isActionUp() && this.pressed && inside) {
			setPressed(false);
			if (this.onClickListener != null) {
				this.onClickListener.onClick(this, touchAreaLocalX, touchAreaLocalY);
			}
		} else {
			setPressed(false);
		}
		return true;
	}

	private void setPressed(final boolean pressed) {
		if (pressed != this.pressed) {
			this.pressed = pressed;
			setCurrentTileIndex(pressed ? 1 : 0);
		}
	}
}
