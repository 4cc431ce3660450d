/*
 * Horizontal pager. A finger drag scrolls the content directly. On release, the gesture's distance
 * and speed decide whether to move one page, snap to the nearest page or stay, and a Scroller then
 * animates to the page boundary through computeScroll. Each page is one view width wide, so page n
 * sits at scrollX = n * width. Move, up and cancel events also go to registered TouchReceivers
 * before normal dispatch. pageCount must be set before dragging, since it bounds forward movement.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelGridView extends BaseActivityLayout
		implements com.elbevia.icity.phone.ui.widget.touch.TouchDispatchListener
{
    /**
     * Registered TouchReceivers, without duplicates; being copy-on-write, iteration in
     * notifyListeners runs over a snapshot even if receivers are added or removed meanwhile.
     */
    CopyOnWriteArrayList scrollListeners = new CopyOnWriteArrayList();
    private Scroller scroller;
    /**
     * -1 until the first scrollToPage; set as soon as a scroll starts, not when it ends.
     */
    private int currentPage = -1;
    private int pageCount = 0;
    private PageChangeListener pageListener;
    /**
     * Raw screen coordinates of the previous event, used to compute the per-move drag delta.
     */
    float lastX;
    float lastY;
    /**
     * Position and time of ACTION_DOWN; finishSwipe measures the whole gesture from these.
     */
    float downX;
    float downY;
    long downTime;

    public ChannelGridView(Context context)
    {
        super(context);
        this.initScroller(context);
    }

    /**
     * offset is total horizontal finger travel in pixels (positive is rightward) and time the
     * gesture length in ms, so velocity_x is in page widths per second: width 480, offset 120 and
     * 100 ms give 0.25 pages and 2.5 pages/s, a fling to the previous page. A travel of at most
     * 12% of the width or a speed of at most 1.8 snaps instead.
     */
    private void finishSwipe(float offset, long time)
    {
        float velocity_x = offset / (float)this.getWidth() / (float)time  * 1000.0F;
        if(Math.abs(offset / (float)this.getWidth()) <= 0.12D || Math.abs(velocity_x) <= 1.8D)
        {
            this.snapToNearestPage();
        }
        else if(velocity_x > 0.0F && this.currentPage > 0)
        {
            this.scrollToPage(this.currentPage - 1);
        }
        else if(velocity_x < 0.0F && this.currentPage < this.pageCount - 1)
        {
            this.scrollToPage(this.currentPage + 1);
        }

    }

    private void initScroller(Context context)
    {
        this.scroller = new Scroller(context);
    }

    /**
     * Picks a page when the view rests off the current boundary; moving more than a third of the
     * width either way changes page. Width 300 on page 1 (scrollX 300): scrollX 420 gives
     * (420+200)/300 = 2, 380 stays 1, 180 gives (180+100)/300 = 0. At exactly the boundary nothing
     * happens.
     */
    private void snapToNearestPage()
    {
        if(this.getScrollX() > this.currentPage * this.getWidth())
        {
            this.scrollToPage((this.getScrollX() + this.getWidth() * 2 / 3) / this.getWidth());
        }
        else if(this.getScrollX() < this.currentPage * this.getWidth())
        {
            this.scrollToPage((this.getScrollX() + this.getWidth() / 3) / this.getWidth());
        }

    }

    public void setPageCount(int count)
    {
        this.pageCount = count;
    }

    protected void notifyListeners(MotionEvent event)
    {
        if (this.scrollListeners.size() >= 1)
        {
            Iterator iterator = this.scrollListeners.iterator();
            while (iterator.hasNext())
                ((com.elbevia.icity.phone.ui.widget.touch.TouchReceiver) iterator.next()).receiveTouch(event);
        }
    }

    public void addTouchReceiver(com.elbevia.icity.phone.ui.widget.touch.TouchReceiver receiver)
    {
        if (this.scrollListeners.indexOf(receiver) < 0)
            this.scrollListeners.add(receiver);
    }

    public void setPageListener(PageChangeListener listener)
    {
        this.pageListener = listener;
    }

    /**
     * Starts a 500 ms scroll from the current offset to page * width, and updates currentPage and
     * tells the listener at once, before the animation runs. The page is not range-checked. Focus
     * is cleared if it sits on the child at the old page index, so it does not stay on the page
     * being left.
     */
    public void scrollToPage(int page)
    {
        if ((getFocusedChild() != null) && (page != this.currentPage) && (getFocusedChild() == getChildAt(this.currentPage)))
            getFocusedChild().clearFocus();
        int dx = getWidth() * page - getScrollX();
        this.scroller.startScroll(getScrollX(), 0, dx, 0, 500);
        // The redraw calls computeScroll, which drives the animation.
        invalidate();
        this.currentPage = page;
        if (this.pageListener != null)
            this.pageListener.onPageChanged(this.currentPage);
    }

    public void removeTouchReceiver(com.elbevia.icity.phone.ui.widget.touch.TouchReceiver receiver)
    {
        int index = this.scrollListeners.indexOf(receiver);
        if (index > -1)
            this.scrollListeners.remove(index);
    }

    public void computeScroll()
    {
        // Each frame moves to the Scroller's current x and requests another frame until
        // computeScrollOffset reports the animation finished.
        if (this.scroller.computeScrollOffset())
        {
            scrollTo(this.scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * Up, move and cancel actions go to receivers before normal dispatch; a down event
     * is not sent to them.
     */
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            default:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                notifyListeners(event);
        }
        // Receivers see the event whether or not a child or onTouchEvent then consumes it.
        return super.dispatchTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                // Both the down point and the last point start from the same raw screen position.
                this.downTime = System.currentTimeMillis();
                this.lastX = event.getRawX();
                this.lastY = event.getRawY();
                this.downX = this.lastX;
                this.downY = this.lastY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like up, so an interrupted drag still settles on a page.
                finishSwipe(this.lastX - this.downX, System.currentTimeMillis() - this.downTime);
                break;
            case MotionEvent.ACTION_MOVE:
            {
                float deltaX = event.getRawX() - this.lastX;
                float deltaY = event.getRawY() - this.lastY;
                // Leftward drags are allowed only before the last page and rightward ones only
                // while scrolled past 0, so content cannot be pulled before the first page.
                if (((deltaX < 0.0F) && (this.currentPage < this.pageCount - 1)) || ((deltaX > 0.0F) && (getScrollX() > 0)))
                    scrollBy((int)-deltaX, 0);
                this.lastX = event.getRawX();
                this.lastY = event.getRawY();
                break;
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
