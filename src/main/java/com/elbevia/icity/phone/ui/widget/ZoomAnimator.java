/*
 * Runs one frame of a timed zoom and posts itself again on the view's handler until the duration
 * has passed.
 */
package com.elbevia.icity.phone.ui.widget;

class ZoomAnimator implements Runnable
{
	final ZoomImageView zoomView;
	private final float focusX;
	private final float focusY;
	private final float scaleRate;
	private final float startScale;
	private final float duration;
	private final long startTime;

	ZoomAnimator(ZoomImageView zoomView, float duration, long startTime, float startScale, float scaleRate, float focusX, float focusY)
	{
		super();
		this.zoomView = zoomView;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleRate = scaleRate;
		this.focusX = focusX;
		this.focusY = focusY;
	}

	@Override
	public void run()
	{
		long currentTime = System.currentTimeMillis();
		// Clamping the elapsed milliseconds to the duration makes the last frame land exactly on
		// startScale plus duration times scaleRate; for example, a start of 1, a rate of 0.005 per
		// ms and a duration of 300 end at 2.5.
		float t = Math.min(duration, currentTime - startTime);
		float scale = startScale + t * scaleRate;
		zoomView.zoomAround(scale, focusX, focusY);
		// keep re-posting until the animation duration has elapsed
		if (t < duration)
			zoomView.handler.post(this);

	}

}
