/*
 * Raises PF_MAINLIST_CHANNELSBUTTON on the given MainPageView's callback when the wrapped button
 * is released, swapping the button's drawable between gray and white as the touch goes down, up or
 * is cancelled, in the same way as MainChannelsTouchListener.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.lovenc.phone.R;

/**
 * Touch handler for the channels button on a MainPageView. The gray background shows only while
 * pressed. The page event is raised on release, never on press.
 */
class NavChannelsTouchListener implements View.OnTouchListener {
    final MainPageView parent;
    private final ImageView button;

    NavChannelsTouchListener(MainPageView mainListView, ImageView view) {
        this.parent = mainListView;
        this.button = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.button.setBackgroundResource(R.drawable.button_channels_gray);
                break;
            // The white drawable is restored before the event is sent; with a null callback the
            // release only restores the drawable.
            case MotionEvent.ACTION_UP:
                this.button.setBackgroundResource(R.drawable.button_channels_white);
                if (this.parent.callback != null) {
                    PageEvent pageEvent = new PageEvent();
                    pageEvent.type = PageEventType.PF_MAINLIST_CHANNELSBUTTON;
                    this.parent.callback.onPageEvent(pageEvent);
                }
                break;
            // Cancel restores the drawable without sending an event.
            case MotionEvent.ACTION_CANCEL:
                this.button.setBackgroundResource(R.drawable.button_channels_white);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        // Returning true consumes the whole gesture, so the view's own touch handling never sees
        // it.
        return true;
    }
}
