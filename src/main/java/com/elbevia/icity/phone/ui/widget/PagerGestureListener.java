/*
 * Gesture callbacks for PagerView, which they reach through its package-visible fields. A double
 * tap toggles the current page's zoom between 1 and its maximum, animated over 300 ms. A confirmed
 * single tap goes to the page listener. The other gestures only return true, because paging and
 * panning happen in PagerView.onTouchEvent.
 */
package com.elbevia.icity.phone.ui.widget;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class PagerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PagerView pager;
    PagerGestureListener(PagerView paramPagerView) {
        pager = paramPagerView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent paramMotionEvent) {
        // currentPage is null when the touched page had no visible image at touch-down, so
        // unloaded pages ignore double taps. Any scale at or below 1 zooms to the maximum; any
        // scale above 1, even partly zoomed, returns to 1.
        if (pager.currentPage != null)
            if (pager.currentPage.getCurrentScale() <= 1.0F) {
                pager.currentPage.animateZoomToCenter(pager.currentPage.getMaxScale(), 300L);
            } else {
                pager.currentPage.animateZoomToCenter(1.0F, 300L);
            }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent paramMotionEvent) {
        Log.e("ad", "onDown");
        return true;
    }

    @Override
    public boolean onFling(MotionEvent paramMotionEvent1,
                           MotionEvent paramMotionEvent2, float paramFloat1,
                           float paramFloat2) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent paramMotionEvent1,
                            MotionEvent paramMotionEvent2, float paramFloat1,
                            float paramFloat2) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
        // Fires only after the detector rules out a double tap, so a double tap never also reports
        // onTap.
        if(pager.pageListener != null) {
            pager.pageListener.onTap();
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
        return true;
    }

}
