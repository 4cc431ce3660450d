/*
 * Sends PF_MAINRIGHT_USERBUTTON to the UserPanelView's callback when the avatar button is
 * released; it changes no drawable and ignores every other action.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

class UserButtonTouchListener implements View.OnTouchListener {
    final UserPanelView parent;

    UserButtonTouchListener(UserPanelView userPanelView) {
        this.parent = userPanelView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // When acquire returns false or the callback is null, control falls through into
                // the CANCEL case, which only breaks, so no event is sent.
                if (this.parent.acquire(1000L) && this.parent.callback != null) {
                    PageEvent pageEvent = new PageEvent();
                    pageEvent.type = PageEventType.PF_MAINRIGHT_USERBUTTON;
                    this.parent.callback.onPageEvent(pageEvent);
                    break;
                }
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        // Returning true keeps the gesture's later events coming to this listener.
        return true;
    }
}
