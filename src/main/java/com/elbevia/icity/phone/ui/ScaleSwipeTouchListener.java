/*
 * Tracks one gesture at a time in PageSwitcher's shared fields (startX, lastX, locked, animating).
 * ACTION_DOWN decides whether the gesture may swipe at all, and the first move decides its
 * direction. Each later move calls dragTo, and a release hands off to release(). Subclasses
 * override release() and updateBelow to change the animation. While a slide runs, animating keeps
 * new gestures locked until an end listener clears it.
 */
package com.elbevia.icity.phone.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The swipe back on a pushed page. A drag to the right moves the top page with the finger while
 * the page below grows from minScale towards full size and its mask fades. On release a page
 * dragged past a third of the width is popped (slideForwardLeft), otherwise it slides back into
 * place (slideInFromRightScaled). PageSwitcher also forwards touches here with a null view, so the
 * view argument is not used; positions are raw screen positions.
 */
class ScaleSwipeTouchListener implements View.OnTouchListener {

	final PageSwitcher owner;
	/** The gesture is a drag of the top page. */
	private boolean dragging;

	ScaleSwipeTouchListener(PageSwitcher owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.startX = owner.lastX = event.getRawX();
			owner.startY = owner.lastY = event.getRawY();
			dragging = false;
			// Nothing to go back to, or a transition still running: the gesture is ignored.
			owner.locked = owner.animating || owner.container.getChildCount() < 2;
			break;
		case MotionEvent.ACTION_MOVE:
			owner.lastX = event.getRawX();
			owner.lastY = event.getRawY();
			// A locked gesture still records lastX and lastY but moves nothing.
			if (owner.locked) {
				break;
			}
			float dx = owner.lastX - owner.startX;
			float dy = owner.lastY - owner.startY;
			// The first move that is not mostly vertical and goes right starts the drag. Leftward
			// moves before that are ignored, but they do not lock the gesture.
			if (!dragging) {
				if (Math.abs(dy) > Math.abs(dx)) {
					// a vertical gesture is not a swipe back
					owner.locked = true;
					break;
				}
				if (dx <= 0) {
					break;
				}
				dragging = true;
			}
			// Once the drag has started, a move left of the start clamps at 0, so the page never
			// goes past its resting place.
			dragTo((int) Math.max(0, dx));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging && !owner.locked) {
				dragging = false;
				View top = owner.container.getChildAt(owner.container.getChildCount() - 1);
				// The decision uses the margin last set by dragTo.
				int leftMargin = ((FrameLayout.LayoutParams) top.getLayoutParams()).leftMargin;
				int width = owner.container.getLayoutParams().width;
				// With a container width of 720, a margin above 240 pops the page, 1 to 240 slides
				// it back, and 0 needs no animation.
				if (leftMargin > width / 3) {
					// Set before the slide starts, so a touch during the animation is locked at
					// once.
					owner.animating = true;
					release(true);
				} else if (leftMargin > 0) {
					owner.animating = true;
					release(false);
				}
			}
			// Reset even when the gesture was locked, so the next gesture starts clean.
			dragging = false;
			break;
		}
		return true;
	}

	/**
	 * Places the top page leftMargin pixels to the right and brings the page below and its mask
	 * to the matching progress.
	 */
	private void dragTo(int leftMargin) {
		// Needs at least two children; ACTION_DOWN locks the gesture otherwise, so dragTo is never
		// reached with fewer.
		int count = owner.container.getChildCount();
		View top = owner.container.getChildAt(count - 1);
		View below = owner.container.getChildAt(count - 2);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) top.getLayoutParams();
		lp.leftMargin = leftMargin;
		top.setLayoutParams(lp);
		// f is the drag progress: 180 px on a 720 px container gives 0.25 and a mask alpha of
		// 0.75.
		float f = (float) leftMargin / (float) owner.container.getLayoutParams().width;
		updateBelow(below, f);
		// The mask is found on the page below by owner.maskTag; without one, only the scale
		// changes.
		View mask = below.findViewWithTag(owner.maskTag);
		if (mask != null) {
			// zero-length animations apply the value at once and keep it
			android.view.animation.AlphaAnimation alpha = ViewAnimations.createAlphaAnimation(1f - f, 1f - f,
					mask, null);
			alpha.setDuration(0);
			mask.startAnimation(alpha);
		}
	}

	/**
	 * The page below is scaled to the progress f of the drag.
	 */
	void updateBelow(View below, float f) {
		// With minScale 0.9 and f 0.5 the scale is 0.95; f 0 keeps minScale and f 1 gives full
		// size.
		float scale = owner.minScale + (1f - owner.minScale) * f;
		android.view.animation.ScaleAnimation animation = ViewAnimations.createScaleAnimation(scale, scale, scale,
				scale, below, null);
		animation.setDuration(0);
		// The previous frame's zero-length scale is cleared before the new one replaces it.
		below.clearAnimation();
		below.startAnimation(animation);
	}

	/**
	 * Ends the drag: pops the page, or puts it back.
	 */
	void release(boolean pop) {
		if (pop) {
			owner.slideForwardLeft();
		} else {
			owner.slideInFromRightScaled();
		}
	}
}
