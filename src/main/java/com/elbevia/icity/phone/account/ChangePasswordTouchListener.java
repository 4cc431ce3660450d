/*
 * Handles the bottom "用户密码" row of the edit popup the same way as the info row. A press switches
 * its FrameLayout to pop_bg_bottom_h, and a release or cancel restores pop_bg_bottom. Only a
 * release sends PF_USERINFO_CHANGEPASSWORD through the owning UserInfoView's callback, and only
 * when a callback is set.
 */
package com.elbevia.icity.phone.account;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.lovenc.phone.R;

class ChangePasswordTouchListener implements View.OnTouchListener {

    final UserInfoView owner;

    private final FrameLayout layout;

    ChangePasswordTouchListener(UserInfoView owner, FrameLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.setBackgroundResource(R.drawable.pop_bg_bottom_h);
                break;
            case MotionEvent.ACTION_UP:
                layout.setBackgroundResource(R.drawable.pop_bg_bottom);
                if (owner.callback != null) {
                    PageEvent e = new PageEvent();
                    e.type = PageEventType.PF_USERINFO_CHANGEPASSWORD;
                    owner.callback.onPageEvent(e);
                }
                // The popup is closed on every release, whether or not a callback received the
                // event.
                if (owner.popupLayer.getVisibility() == View.VISIBLE) {
                    owner.popupLayer.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                layout.setBackgroundResource(R.drawable.pop_bg_bottom);
                break;
        }
        // Consuming the DOWN is required to receive the UP that follows it.
        return true;
    }
}
