/*
 * Creates Android view animations for pages and wires each one to a shared end listener. Every
 * factory sets the duration and chooses whether the end state is only drawn (fill after) or
 * committed to the layout. It then hands the animation back for the caller to start on the view.
 * The end listener applies the optional margin commit before calling the callback, so a callback
 * sees the view already at its final layout position.
 */
package com.elbevia.icity.phone.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Builds the animations the pages use. Each runs for DEFAULT_DURATION unless the caller sets
 * another duration, and calls its FinishCallback (may be null) with the view when it ends.
 */
public class ViewAnimations {

	/**
	 * In milliseconds, the unit setDuration takes.
	 */
	public static final long DEFAULT_DURATION = 300L;

	/**
	 * Fades v from one alpha to another; the end alpha is kept (fill after).
	 */
	public static AlphaAnimation createAlphaAnimation(float from, float to, View v, FinishCallback cb) {
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(DEFAULT_DURATION);
		animation.setFillAfter(true);
		animation.setAnimationListener(new EndListener(v, cb, 0, 0, false));
		return animation;
	}

	/**
	 * Moves v by dx/dy from where it is laid out. When it ends the animation is cleared and the
	 * offset is added to the view's left/top margins, so the view stays at the end position.
	 */
	public static TranslateAnimation createSlideAnimation(float dx, float dy, View v, FinishCallback cb) {
		// No fill after here: once the listener clears the animation, the view's drawn offset
		// comes only from the new margins, so the move is not applied twice. Example: dx = -200 on
		// a view with leftMargin 0 ends with leftMargin -200.
		TranslateAnimation animation = new TranslateAnimation(0, dx, 0, dy);
		animation.setDuration(DEFAULT_DURATION);
		// The offsets are truncated to whole pixels, so dx = 10.7 commits 10.
		animation.setAnimationListener(new EndListener(v, cb, (int) dx, (int) dy, true));
		return animation;
	}

	/**
	 * Moves v by dx/dy and keeps it drawn there (fill after); its layout is not changed.
	 */
	public static TranslateAnimation createSlideAbsoluteAnimation(float dx, float dy, View v, FinishCallback cb) {
		TranslateAnimation animation = new TranslateAnimation(0, dx, 0, dy);
		animation.setDuration(DEFAULT_DURATION);
		animation.setFillAfter(true);
		animation.setAnimationListener(new EndListener(v, cb, 0, 0, false));
		return animation;
	}

	/**
	 * Scales v about its centre; the end scale is kept (fill after).
	 */
	public static ScaleAnimation createScaleAnimation(float fromX, float toX, float fromY, float toY, View v,
			FinishCallback cb) {
		// Pivots at 0.5 of the view's own width and height keep its centre fixed while it grows or
		// shrinks.
		ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(DEFAULT_DURATION);
		animation.setFillAfter(true);
		animation.setAnimationListener(new EndListener(v, cb, 0, 0, false));
		return animation;
	}

	/**
	 * Commits a slide to the margins if asked, then calls the callback.
	 */
	private static class EndListener implements Animation.AnimationListener {
		private final View view;
		private final FinishCallback callback;
		/**
		 * Margin offsets to commit; read only when commit is true.
		 */
		private final int dx, dy;
		private final boolean commit;

		EndListener(View view, FinishCallback callback, int dx, int dy, boolean commit) {
			this.view = view;
			this.callback = callback;
			this.dx = dx;
			this.dy = dy;
			this.commit = commit;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The view's layout params must be MarginLayoutParams, or the cast throws. Clearing
			// the animation first stops its translation from being drawn on top of the moved
			// margins.
			if (commit && view != null) {
				view.clearAnimation();
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				lp.leftMargin += dx;
				lp.topMargin += dy;
				view.setLayoutParams(lp);
			}
			if (callback != null) {
				callback.onFinished(view);
			}
		}
	}
}
