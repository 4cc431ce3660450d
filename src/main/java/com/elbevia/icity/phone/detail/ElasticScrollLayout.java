/*
 * A scroll view that stretches the owner's cover image instead of scrolling when it is already at
 * its top and the finger drags downward. On release it springs the image back to owner.imageHeight
 * with ElasticScrollAnimator. The direction is decided once per gesture, from the first move.
 * Horizontal gestures and all other events go to the normal scroll view dispatch.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.ui.widget.touch.InterceptScrollView;

/**
 * <b>说明</b>： 能够滚动并弹动上方图片的容器。
 */
class ElasticScrollLayout extends InterceptScrollView {

	public ElasticScrollLayout(DetailPage owner, Context context) {
		super(context);
		this.owner = owner;
	}

	/**
	 * 
	 * 设置上方图片的高度。
	 * 
	 * @param height 高度
	 * @category Changes the height of the top image.
	 * @entry height Height value.
	 */
	public void setContentHeight(int height) {
		// Called on every frame of ElasticScrollAnimator as well as during a pull; the image keeps
		// its current width.
		owner.coverImage.setLayoutParams(new FrameLayout.LayoutParams(
				owner.coverImage.getWidth(), height));
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		currentX = event.getX();
		currentY = event.getY();
		boolean down = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			startX = currentX;
			startY = currentY;
			isTracking = true;
			isHorizontal = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Any running spring-back is cancelled before a new one starts, so two animators never
			// post frames at once.
			if (animator != null) {
				animator.stop();
			}
			if (owner.coverImage.getLayoutParams().height > owner.imageHeight) {
				animator = new ElasticScrollAnimator(this, handler,
						owner.coverImage.getLayoutParams().height,
						owner.imageHeight);
				handler.post(animator);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isTracking) {
				isTracking = false;
				// Ratio of vertical to horizontal travel on the first move. For example, 40 px
				// down over 100 px across gives 0.4, which is below the threshold, so the whole
				// gesture counts as horizontal. Zero horizontal travel gives infinity or NaN, and
				// neither is below the threshold.
				float tan = Math.abs((currentY - startY) / (currentX - startX));
				if (tan < 0.577305) {
					isHorizontal = true;
				}
			}
			down = !isHorizontal && (animator == null || !animator.running)
					&& owner.coverImage.isShown()
					&& owner.coverImage.getTop() >= 0 && getScrollY() <= 0
					&& currentY >= startY;
			if (down) {
				// The stretch is damped to 1/2.5 of the drag, so a 100 px pull adds 40 px to
				// imageHeight.
				int height = (int) (owner.imageHeight + (currentY - startY) / 2.5f);
				if (height >= owner.imageHeight) {
					owner.coverImage
							.setLayoutParams(new FrameLayout.LayoutParams(
									owner.coverImage.getWidth(), height));
				}
				dispatchToReceivers(event);
				// A pull gesture goes to dispatchToReceivers and skips the scroll view's own
				// dispatch.
				return down;
			}
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	final DetailPage owner;
	private float startX, startY, currentX, currentY;
	private boolean isTracking, isHorizontal;
	private ElasticScrollAnimator animator;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds this view, so animator
	 * frames run on that thread.
	 */
	private final Handler handler = new Handler();

}
