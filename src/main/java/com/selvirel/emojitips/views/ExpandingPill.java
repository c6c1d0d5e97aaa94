package com.selvirel.emojitips.views;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Draws a circle at its position that animates into a horizontal pill. The ends move from posX
 * toward leftEndX and rightEndX.
 */
public final class ExpandingPill extends PathSprite {
	boolean dirty;
	boolean expanded;
	// Set once the tabs are laid out; until then grid scrolls leave the tabs alone.
	boolean active;
	float leftEndX;
	float rightEndX;
	float height;
	RectF leftBounds;
	ObjectAnimator animator;
	RectF bounds;
	boolean pending;

	public ExpandingPill() {
		this.height = 0.0F;
		this.leftBounds = new RectF();
		this.bounds = new RectF();
		this.pending = false;
		this.expanded = false;
		this.dirty = false;
		path = new Path();
		// The property name must match setExpandPercentage, because the animator reaches it by
		// name. Rename both together.
		animator = ObjectAnimator.ofFloat(this, "expandPercentage", new float[] {0.0F, 1.0F });
		animator.setDuration(200L);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
	}

	public final void expand(float x, float y) {
		// The flag makes repeated expand calls no-ops, so a running animation is not restarted.
		if (!expanded) {
			this.setPos(x, y);
			animator.start();
			expanded = true;
		}
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
	}

	public final void collapse(float x, float y) {
		if (expanded) {
			this.setPos(x, y);
			expanded = false;
			// Reversing runs the percentage from its current value back toward 0.
			animator.reverse();
		}
	}

	// Called by the animator through the "expandPercentage" property, which finds public setters only
	public final void setExpandPercentage(float percentage) {
		this.path.reset();
		// Both ends are interpolated from posX. For example, posX 100, leftEndX 40, rightEndX 200
		// and percentage 0.5 give left 70 and right 150.
		float arcX = this.leftEndX - this.posX;
		float left = this.posX + percentage * arcX;
		arcX = this.rightEndX - this.posX;
		float right = this.posX + percentage * arcX;
		this.bounds.set(left - this.height / 2.0F, this.posY - this.height / 2.0F, left + this.height / 2.0F, this.posY + this.height / 2.0F);
		// The left cap sweeps 180° from the bottom through the left side to the top. The right cap
		// at 330 sweeps from the top through the right side to the bottom.
		this.path.addArc(this.bounds, 90.0F, 180.0F);
		this.path.addRect(left, this.posY - this.height / 2.0F, right, this.posY + this.height / 2.0F, Path.Direction.CCW);
		this.bounds.set(right - this.height / 2.0F, this.posY - this.height / 2.0F, right + this.height / 2.0F, this.posY + this.height / 2.0F);
		this.path.addArc(this.bounds, 270.0F, 180.0F);
		if (gameView!=null) {
			gameView.invalidate();
		}

	}

	@Override
	public final void setPos(float x, float y) {
		super.setPos(x, y);
		// Moving resets the path to a plain circle of diameter height and throws away any expanded
		// shape.
		this.bounds.set(this.posX - this.height / 2.0F, this.posY - this.height / 2.0F, this.posX + this.height / 2.0F, this.posY + this.height / 2.0F);
		this.path.reset();
		this.path.addArc(this.bounds, 0.0F, 360.0F);
		if (gameView!=null) {
			gameView.invalidate();
		}

	}

}
