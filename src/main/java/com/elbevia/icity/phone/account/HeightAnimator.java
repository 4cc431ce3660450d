/*
 * Animates a StretchScrollView's header height from maxHeight down to minHeight over about 190 ms.
 * It re-posts itself on the Handler every 16 ms until offset reaches minHeight or stop() is
 * called.
 */
package com.elbevia.icity.phone.account;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class HeightAnimator implements Runnable
{
	private final Handler handler;
	private final int maxHeight;
	private final int minHeight;
	private final Interpolator interpolator;
	private long startTime;
	private int offset;
	boolean running;
	final StretchScrollView owner;

	public HeightAnimator(StretchScrollView stretchScrollView, Handler handler, int maxHeight, int minHeight)
	{
		owner = stretchScrollView;
		running = true;
		startTime = -1L;
		offset = -1;
		this.handler = handler;
		this.maxHeight = maxHeight;
		this.minHeight = minHeight;
		interpolator = new AccelerateDecelerateInterpolator();
	}

	public void stop()
	{
		running = false;
		this.handler.removeCallbacks(this);
	}

	@Override
	public void run()
	{
		// The first run only records the start time, so offset stays -1 and the stop check below
		// cannot fire yet.
		if (startTime == -1L)
		{
			startTime = System.currentTimeMillis();
		} else
		{
			// Elapsed time is scaled to 0..1000 per 190 ms, so 95 ms gives 500. With max 300 and
			// min 200, the interpolated 0.5 gives a delta of 50 and an offset of 250. From 190 ms
			// on, progress is clamped to 1000 and offset equals minHeight.
			long now = (1000L * (System.currentTimeMillis() - startTime)) / 190L;
			now = Math.max(Math.min(now, 1000L), 0L);
			float delta = Math.round(interpolator.getInterpolation(now / 1000f) * (maxHeight - minHeight));
			offset = (int) (maxHeight - delta);
			owner.setHeight(offset);
		}
		if (offset > 0 && offset <= this.minHeight)
		{
			stop();
		}
		if (running)
		{
			this.handler.postDelayed(this, 16L);
		}
	}
}
