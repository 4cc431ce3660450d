/*
 * Horizontal pager that lays its children side by side, each one view-width wide, and pages by
 * scrolling itself. A one-finger move either pans a zoomed page image or drags the pager; a
 * two-finger move pinches the image. On release, settlePage picks a page by a one-third threshold
 * and a Scroller, driven by computeScroll, animates there. PagerGestureListener reads currentPage
 * and pageListener.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

public class PagerView extends BaseActivityLayout {
    private Scroller scroller;
    private GestureDetector gestureDetector;
    PageListener pageListener;
    /**
     * Image of the page touched at the last down event, or null when that image was not visible;
     * PagerGestureListener uses it too.
     */
    ZoomImageView currentPage;
    /**
     * Raw screen coordinates of the previous event, refreshed on every move, so each move applies
     * only its own increment.
     */
    float downX;
    float downY;
    private PageView currentItem;
    /**
     * -1 until setIndex or scrollToPage chooses a page; while it stays -1 no child is found at
     * touch-down and the gesture is refused.
     */
    private int index = -1;
    public PagerView(Context context) {
        super(context);
        initView(context);
        onReady();
    }

    private void initView(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(new PagerGestureListener(this));
    }

    /**
     * Dragging more than a third of a width away from the current page moves to the neighbour;
     * less snaps back. Width 900 on page 0: scrollX 350 gives (350+600)/900 = 1, while scrollX 250
     * gives 850/900 = 0. From page 1, scrollX 500 gives (500+300)/900 = 0. When scrollX equals the
     * page offset, nothing is called.
     */
    private void settlePage() {
        if (getScrollX() > index * getWidth()) {
            scrollToPage((getScrollX() + getWidth() * 2 / 3) / getWidth());
        } else if (getScrollX() < index * getWidth()) {
            scrollToPage((getScrollX() + getWidth() / 3) / getWidth());
        }
    }

    public void scrollToPage(int page) {
        // Focus is dropped only when leaving a page whose child currently holds focus.
        if (getFocusedChild() != null && page != index
                && getFocusedChild() == getChildAt(index)) {
            getFocusedChild().clearFocus();
        }
        // The animation starts from the current position, so a partly dragged pager covers only
        // the remaining distance, over 500 ms.
        int delta = (page * getWidth()) - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, 500);
        invalidate();
        // index and the listener update at once, before the animation ends, and the listener is
        // called even when page equals the old index.
        index = page;
        if (pageListener != null) {
            pageListener.onPageSelected(index);
        }
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Changes the selected index only and scrolls nothing; use scrollToPage to move the view.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void computeScroll() {
        // Each call moves to the scroller's current x and posts another invalidate, repeating
        // until the animation is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child i spans from i widths to i+1 widths at full height, and is forced visible.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
            child.measure(r - l, b - t);
            child.layout(0 + (i * getWidth()), 0, getWidth()
                    + (i * getWidth()), getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so taps and double taps are found whatever the
        // paging below does.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // getChildAt gives null for -1 or an out-of-range index. Returning false on down
                // then keeps the rest of this gesture from reaching the pager.
                View child = getChildAt(index);
                if (child != null && child instanceof PageView) {
                    currentItem = (PageView) child;
                    if (currentItem != null
                            && currentItem.getImage().getVisibility() == VISIBLE) {
                        currentPage = currentItem.getImage();
                        currentPage.resetDistance();
                    } else {
                        currentPage = null;
                    }
                    downX = event.getRawX();
                    downY = event.getRawY();
                } else {
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                settlePage();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Two pointers pinch the image and never scroll the pager; the reference point is
                // reset to avoid a jump when one finger lifts.
                if (event.getPointerCount() == 2) {
                    if (currentPage != null) {
                        currentPage.handlePinch(event);
                    }
                    downX = event.getRawX();
                    downY = event.getRawY();
                    return true;
                }
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // A zoomed image pans until it reaches its edge in the drag direction. After that,
                // or when not zoomed, the pager scrolls, but only for a left drag with a page to
                // the right, or a right drag while scrolled past the first page.
                if (currentPage != null
                        && currentPage.getCurrentScale() > 1.0f
                        && !currentPage.isScrollAtEdge(-deltaX)) {
                    currentPage.scrollBy(deltaX, deltaY);
                } else if (deltaX < 0.0f && index < getChildCount() - 1
                        || deltaX > 0.0f && getScrollX() > 0) {
                    // Content moves opposite to the finger: a drag of -40 pixels raises scrollX by
                    // 40.
                    scrollBy((int) -deltaX, 0);
                }
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            }
        }
        return true;
    }
}
