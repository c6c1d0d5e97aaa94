/*
 * Draws a list of sprites with one shared Paint and forwards touches to them. addSprite hands each
 * sprite the paint and a back reference to this view. The reference is set again on attach and
 * cleared on detach. onDraw paints visible sprites in the order they were added.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedList;

public class GameView extends View {

	LinkedList sprites = new LinkedList();
	Paint paint = new Paint();
	float touchX, touchY;
	private boolean animating = false;

	public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameView(Context context) {
		super(context);
	}

	public final Paint getPaint() {
		return paint;
	}

	public final void setPaintColor(int color) {
		paint.setColor(color);
	}

	public final void addSprite(Sprite sprite) {
		sprites.add(sprite);
		sprite.setPaint(paint);
		sprite.setGameView(this);
	}

	@Override
	protected void onAttachedToWindow() {
		Iterator iterator = sprites.iterator();
		while (iterator.hasNext()) {
			((Sprite) iterator.next()).setGameView(this);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		Iterator iterator = sprites.iterator();
		while (iterator.hasNext()) {
			((Sprite) iterator.next()).setGameView(null);
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Iterator iterator = sprites.iterator();
		while (iterator.hasNext()) {
			Sprite sprite = (Sprite) iterator.next();
			if (sprite.visible) {
				sprite.draw(canvas, paint);
			}
		}
		super.onDraw(canvas);
		if (animating) {
			postInvalidate();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;

		super.onTouchEvent(event);
		this.touchX = event.getX();
		this.touchY = event.getY();

		Iterator iterator = sprites.iterator();
		while (iterator.hasNext()) {
			Sprite sprite = (Sprite) iterator.next();
			// The call comes before the OR, so every sprite sees the event even after one has
			// handled it. Coordinates are relative to each sprite's position.
			result = sprite.onTouch(event.getX() - sprite.posX, event.getY() - sprite.posY, event.getAction()) || result;
		}
		// Redraws after every touch event, whether or not a sprite handled it.
		invalidate();
		return result;

	}
}
