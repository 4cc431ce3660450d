/*
 * Handles pull-to-refresh for a list topped by NewsHotView's banner header. A downward drag from
 * the top stretches the header pager and fills the refresh circle. On release, a full circle
 * starts a refresh and any other value hides it, while a HeaderScrollAnimator shrinks the header
 * back. All sizes and indicator views belong to the owning NewsHotView; this class keeps only the
 * gesture's start point, its current point and the verdict of the first move. Events it does not
 * claim go on to normal list dispatch.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.ui.widget.touch.InterceptListView;

/**
 * List that stretches the banner header while pulled down and starts a refresh once the pull goes
 * far enough.
 */
class NewsHotPullToRefreshListView extends InterceptListView
{
    final NewsHotView owner;
    /**
     * Posts the shrink-back animator to the looper of the thread that built this list.
     */
    private final Handler handler = new Handler();
    /**
     * Latest touch position in view coordinates, updated on every event.
     */
    private float curX;
    private float curY;
    /**
     * Position of the ACTION_DOWN that began the gesture; drag distances are measured from here.
     */
    private float startX;
    private float startY;
    /**
     * True from ACTION_DOWN until the first move, so only that first move classifies the gesture.
     */
    private boolean isDragging;
    /**
     * Set when the first move was judged sideways; while it is set, moves skip the header stretch.
     */
    private boolean isVerticalScroll;
    /**
     * The latest shrink-back animation, stopped on each release and checked so a drag does not
     * resize the header while it runs.
     */
    private HeaderScrollAnimator scroller;

    public NewsHotPullToRefreshListView(NewsHotView newshotview, Context context)
    {
        super(context);
        owner = newshotview;
    }

    /**
     * Replaces the pager's layout params with new ones at its current width, so any margins or
     * gravity it had are dropped.
     */
    public void setHeaderHeight(int height)
    {
        owner.headerView.getPager().setLayoutParams(new FrameLayout.LayoutParams(owner.headerView.getPager().getWidth(), height));
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        int i = motionevent.getAction();
        curX = motionevent.getX();
        curY = motionevent.getY();
        switch (i)
        {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The earlier shrink-back is stopped first so two animators never resize the header at
            // once.
            if (scroller != null)
                scroller.stop();
            // On release a stretched header animates back to its rest height.
            if (owner.headerView.getPager().getLayoutParams().height > owner.restHeaderHeight)
            {
                // Animates from the current stretched height down to restHeaderHeight.
                scroller = new HeaderScrollAnimator(this, handler, owner.headerView.getPager().getLayoutParams().height, owner.restHeaderHeight);
                handler.post(scroller);
            }
            // Refresh starts only when the circle reached 100, meaning the pull hit
            // pullScaleMaxHeight.
            if (owner.refreshIndicator.getProgress() >= 100)
            {
                owner.startRefresh();
            } else
            {
                owner.refreshIndicator.setVisibility(View.GONE);
            }
            break;

        case MotionEvent.ACTION_DOWN:
            // A new touch during a refresh leaves the spinner showing.
            if (owner.refreshState != PullState.Refreshing)
            {
                // Outside a refresh, every new touch starts with an empty circle and a hidden
                // loading bar.
                owner.refreshIndicator.setProgress(0);
                owner.loadingBar.setVisibility(View.GONE);
            }
            startX = curX;
            startY = curY;
            // Marks the next move as the first move of this gesture.
            isDragging = true;
            isVerticalScroll = false;
            break;

        case MotionEvent.ACTION_MOVE: // 引起顶部下拉的位置发生变化
            if (isDragging)
            {
                // Cleared at once so later moves keep the first verdict. In the slope test below,
                // a first move with no horizontal change divides by zero, giving infinity or NaN,
                // so it never counts as sideways.
                isDragging = false;
                // The slope of the first move decides the gesture. A slope under about 0.577 (30
                // degrees) counts as sideways and is left to normal handling.
                if (Math.abs((curY - startY) / (curX - startX)) < 0.577305)
                    isVerticalScroll = true;
            }
            if (!isVerticalScroll)
            {
                // No stretch while the shrink-back animator is still active.
                boolean flag = scroller == null || !scroller.isActive;
                if (flag)
                {
                    // The header also has to be on screen.
                    flag = owner.headerView.isShown();
                    if (flag)
                    {
                        // Pulls down from the top of the list; once the circle is showing, an
                        // upward move also keeps being handled here.
                        flag = owner.headerView.getTop() >= 0 && curY >= startY;
                        if (!flag)
                        {
                            flag = owner.refreshIndicator.getVisibility() == View.VISIBLE;
                        } else
                        {
                            flag = true;
                        }
                        if (flag)
                        {
                            // Header height follows the finger at 1/2.5 speed: a 100 px drag adds
                            // 40 px, capped at maxPullHeight.
                            int j = (int)((float)owner.restHeaderHeight + (curY - startY) / 2.5F);
                            // j is the target header height in pixels: restHeaderHeight 300 and a
                            // 200 px drag give 380.
                            if (j > owner.maxPullHeight)
                                j = owner.maxPullHeight;
                            // The circle appears only once the height reaches pullStartHeight, and
                            // it is left untouched during a refresh.
                            if (j >= owner.pullStartHeight && owner.refreshState != PullState.Refreshing)
                            {
                                if (owner.refreshIndicator.getVisibility() == View.GONE)
                                     owner.refreshIndicator.setVisibility(View.VISIBLE);
                                int i1;
                                if (j < owner.pullScaleMaxHeight)
                                {
                                    // Maps heights from pullStartHeight up to pullScaleMaxHeight
                                    // onto progress 0 to 100.
                                    float f1 = (float)(j - owner.pullStartHeight) / (float)(owner.pullScaleMaxHeight - owner.pullStartHeight);
                                    // For example, with pullStartHeight 300 and pullScaleMaxHeight
                                    // 400, j = 350 gives f1 = 0.5 and progress 50.
                                    i1 = (int)(f1 * 100F);
                                } else
                                {
                                    // At or past pullScaleMaxHeight the circle is full, so a
                                    // release here starts a refresh.
                                    i1 = 100;
                                }
                                owner.refreshIndicator.setProgress(i1);
                            }
                            // An upward drag can give j below restHeaderHeight; the header then
                            // keeps its size instead of shrinking below rest.
                            if (j >= owner.restHeaderHeight)
                                owner.headerView.getPager().setLayoutParams(new FrameLayout.LayoutParams(owner.headerView.getPager().getWidth(), j));
                            // The event goes only to the receivers, so the list itself does not
                            // scroll while the header stretches.
                            dispatchToReceivers(motionevent);
                            return true;
                        }
                    }
                }
            }
            break;
        }
        // Down, up, cancel and unclaimed moves still reach the list, so taps and scrolling keep
        // working.
        return super.dispatchTouchEvent(motionevent);
    }
}
