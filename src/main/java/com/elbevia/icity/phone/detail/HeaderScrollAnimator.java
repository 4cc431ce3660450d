/*
 * Animates the list header height from fromHeight toward toHeight over about 190 ms, eased by an
 * accelerate-decelerate curve. The object reposts itself on the handler every 16 ms and passes
 * each computed height to owner.setHeaderHeight. Its first run only records the start time, and
 * later runs compute the frame. stop() clears isActive and removes any pending post, so no further
 * frames run after it.
 */
package com.elbevia.icity.phone.detail;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class HeaderScrollAnimator
    implements Runnable
{
    final NewsHotPullToRefreshListView owner;
    /**
     * Checked at the end of each run to decide whether to post the next frame; stop() clears it.
     */
    boolean isActive;
    private long startTime;
    private int currentHeight;
    private final Handler handler;
    private final int fromHeight;
    private final int toHeight;
    private final Interpolator interpolator;

    public HeaderScrollAnimator(NewsHotPullToRefreshListView pulltorefreshlistview, Handler handler, int fromHeight, int toHeight)
    {
        owner = pulltorefreshlistview;
        isActive = true;
        // The value -1 marks that the first frame has not run yet, so run() records the clock
        // instead of moving the header.
        startTime = -1L;
        currentHeight = -1;
        this.handler = handler;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        interpolator = new AccelerateDecelerateInterpolator();
    }

    public void stop()
    {
        isActive = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run()
    {
        if (startTime == -1L)
        {
            startTime = System.currentTimeMillis();
        } else
        {
            // Elapsed time scaled to thousandths of the 190 ms span and clamped to 0..1000; for
            // example 95 ms gives 500, and any frame after 190 ms gives exactly 1000.
            long l = Math.max(Math.min(((System.currentTimeMillis() - startTime) * 1000L) / 190L, 1000L), 0L);
            float f = fromHeight - toHeight;
            int i = Math.round(interpolator.getInterpolation((float)l / 1000F) * f);
            // Example: fromHeight 400 and toHeight 160 give f = 240; at progress 1000 the
            // interpolation is 1.0, so i = 240 and the height is 160.
            currentHeight = fromHeight - i;
            owner.setHeaderHeight(currentHeight);
        }
        // On the first frame currentHeight is still -1, so the "> 0" test keeps that frame from
        // stopping the animation before any height has been set.
        if (currentHeight > 0 && currentHeight <= toHeight)
            stop();
        if (isActive)
            handler.postDelayed(this, 16L);
    }
}
