/*
 * Swaps the top-bar channels button between a dark background while pressed and a gray one when
 * released or cancelled. On release it also sends a channels-button page event to the owning
 * view's callback.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.lovenc.phone.R;

class ChannelsButtonTouchListener
    implements android.view.View.OnTouchListener
{

    /**
     * The view whose callback receives the page event on release; the callback is read at each
     * release, not saved here.
     */
    final NewsHotView owner;
    private final ImageView channelsButton;

    ChannelsButtonTouchListener(NewsHotView newshotview, ImageView imageview)
    {
        owner = newshotview;
        channelsButton = imageview;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // Any other action, such as ACTION_MOVE, matches no case and leaves the current background
        // as it is.
        switch (motionevent.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            channelsButton.setBackgroundResource(R.drawable.button_channels_black);
            break;

        case MotionEvent.ACTION_CANCEL:
            channelsButton.setBackgroundResource(R.drawable.button_channels_gray);
            break;

        case MotionEvent.ACTION_UP:
            channelsButton.setBackgroundResource(R.drawable.button_channels_gray);
            // With no callback set, a release only restores the gray background and sends nothing.
            if (owner.callback != null)
            {
                PageEvent event = new PageEvent();
                event.type = PageEventType.PF_MAINFOCUS_CHANNELSBUTTON;
                owner.callback.onPageEvent(event);
            }

            break;
        }
        // Returning true for every action consumes the gesture, so the later MOVE, UP and CANCEL
        // events keep coming here; returning false on ACTION_DOWN would mean this listener gets
        // only the DOWN.
        return true;
    }
}
