/*
 * Handles touches on the login view's register label. The label darkens while pressed and returns
 * to blue on release or cancel. On release, the keyboard is hidden and a register page event goes
 * out through the login view's callback, but only when page.acquire(800L) returns true and a
 * callback is set.
 */
package com.elbevia.icity.phone.account;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

class RegisterClickListener implements View.OnTouchListener {

    final LoginView page;

    private final TextView label;

    RegisterClickListener(LoginView loginPage, TextView label) {
        this.page = loginPage;
        this.label = label;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                label.setTextColor(AppTheme.COLOR_DARK_BLUE);
                break;
            case MotionEvent.ACTION_CANCEL:
                label.setTextColor(AppTheme.COLOR_BLUE);
                break;
            // No bounds check is made, so a release after sliding off the label still sends the
            // event.
            case MotionEvent.ACTION_UP:
                label.setTextColor(AppTheme.COLOR_BLUE);
                if (page.acquire(800L) && page.callback != null) {
                    page.hideKeyboard();
                    PageEvent pageEvent = new PageEvent();
                    pageEvent.type = PageEventType.PF_USERLOGIN_REGISTER;
                    page.callback.onPageEvent(pageEvent);
                }
                break;
        }
        // Returning true consumes every event, so the following moves and the release come to this
        // listener and the view's own click handling does not run.
        return true;
    }
}
