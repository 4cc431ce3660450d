/*
 * Runs as a Runnable that reposts itself on a Handler and shrinks the layout's top image from
 * fromHeight down to toHeight over 190 ms. It eases the change with an accelerate-decelerate curve
 * and draws a new frame every 16 ms. The first run only records the start time. Each later run
 * computes the eased height, applies it through setContentHeight and stops once the target is
 * reached. stop() can also be called from outside to cancel a pending frame.
 */
package com.elbevia.icity.phone.detail;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * <b>说明</b>：
 * 
 * 此类用于处理滚动内容部分的动画效果。
 * 
 * @brief Panel animator
 */
final class ElasticScrollAnimator implements Runnable {

	/**
	 * 
	 * 构造一个新的处理器。
	 *
	 * @param panel 面板
	 * @param handler 处理器
	 * @param fromHeight 高起点
	 * @param toHeight 高终点
	 * @category Constructor
	 * @entry panel panel
	 * @entry handler handler
	 * @entry fromHeight from height
	 * @entry toHeight to height
	 */
	public ElasticScrollAnimator(ElasticScrollLayout panel, Handler handler,
			int fromHeight, int toHeight) {
		this.scrollLayout = panel;
		this.running = true;
		this.startTime = -1;
		this.currentHeight = -1;
		this.handler = handler;
		this.fromHeight = fromHeight;
		this.toHeight = toHeight;
		this.interpolator = new AccelerateDecelerateInterpolator();
	}

	/**
	 * 
	 * 停止动画过程。
	 *
	 * @category Stops the animation process.
	 */
	public void stop() {
		running = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		final int DURATION = 190;
		if (startTime == -1) {
			startTime = System.currentTimeMillis();
		} else {
			// Elapsed time in thousandths of the duration, clamped to 0..1000. For example, 95 ms
			// gives 500, and the curve at 0.5 yields half the distance, so a change from 400 to
			// 300 sets the height to 350.
			long normalizedTime = (1000 * (System.currentTimeMillis() - startTime))
					/ DURATION;
			normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
			float difference = fromHeight - toHeight;
			float delta = interpolator.getInterpolation(
					((float) normalizedTime) / 1000f) * difference;
			int offset = Math.round(delta);
			currentHeight = fromHeight - offset;
			scrollLayout.setContentHeight(currentHeight);
		}
		// currentHeight starts at -1, so the first frame never stops the animation. It stops once
		// the height reaches toHeight, which the clamp guarantees by the 190 ms mark.
		if (currentHeight > 0 && currentHeight <= toHeight) {
			stop();
		}
		if (running) {
			handler.postDelayed(this, 16);
		}
	}

	//
	// Fields
	//

	final ElasticScrollLayout scrollLayout;
	boolean running;
	private long startTime;
	private int currentHeight;
	private final Handler handler;
	private final int fromHeight;
	private final int toHeight;
	private final Interpolator interpolator;

}
