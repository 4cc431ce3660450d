/*
 * Pressed feedback and page event for the main page's user button: press swaps in the gray
 * drawable, release or cancel puts back the white one, and only release sends
 * PF_MAINLIST_USERBUTTON to the MainPageView's callback.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.lovenc.phone.R;

class MainUserTouchListener implements View.OnTouchListener {
    final MainPageView parent;
    private final ImageView button;

    MainUserTouchListener(MainPageView mainPageView, ImageView view) {
        this.parent = mainPageView;
        this.button = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.button.setBackgroundResource(R.drawable.button_user_gray);
                break;
            // Release fires the event wherever the finger is, since MOVE is ignored and no bounds
            // check is made; nothing is sent while the callback is null.
            case MotionEvent.ACTION_UP:
                this.button.setBackgroundResource(R.drawable.button_user_white);
                if (this.parent.callback != null) {
                    PageEvent pageEvent = new PageEvent();
                    pageEvent.type = PageEventType.PF_MAINLIST_USERBUTTON;
                    this.parent.callback.onPageEvent(pageEvent);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.button.setBackgroundResource(R.drawable.button_user_white);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }
}
