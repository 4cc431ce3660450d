/*
 * Gives the main page's channels button pressed feedback and raises the channels page event: press
 * shows the gray drawable, release or cancel restores the white one, and only release sends
 * PF_MAINLIST_CHANNELSBUTTON to the MainPageView's callback.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.lovenc.phone.R;

class MainChannelsTouchListener implements View.OnTouchListener {
    final MainPageView parent;
    private final ImageView button;

    MainChannelsTouchListener(MainPageView mainPageView, ImageView view) {
        this.parent = mainPageView;
        this.button = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.button.setBackgroundResource(R.drawable.button_channels_gray);
                break;
            // MOVE is ignored and no bounds check is made, so a release fires the event even if
            // the finger slid off the button.
            case MotionEvent.ACTION_UP:
                this.button.setBackgroundResource(R.drawable.button_channels_white);
                if (this.parent.callback != null) {
                    PageEvent pageEvent = new PageEvent();
                    pageEvent.type = PageEventType.PF_MAINLIST_CHANNELSBUTTON;
                    this.parent.callback.onPageEvent(pageEvent);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.button.setBackgroundResource(R.drawable.button_channels_white);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        // Returning true consumes every event, which keeps the later events of the gesture coming
        // to this listener.
        return true;
    }
}
