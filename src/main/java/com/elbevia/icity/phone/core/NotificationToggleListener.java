/*
 * Touch handler for the update prompt's checkbox. When a touch ends, by release or cancel, it
 * flips the stored "update.notification" setting between "on" and "off" and swaps the checkbox
 * image to match. It returns true for every event, so it keeps receiving the whole gesture.
 */
package com.elbevia.icity.phone.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.util.AppConfig;
import com.lovenc.phone.R;

class NotificationToggleListener implements View.OnTouchListener {

    final UpdateCheckTask task;
    private final AppConfig prefs;
    private final ImageView checkboxView;

    NotificationToggleListener(UpdateCheckTask task, AppConfig prefs,
            ImageView checkboxView) {
        this.task = task;
        this.prefs = prefs;
        this.checkboxView = checkboxView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:

            String showNoti = this.prefs.getValue("update.notification");
            // A missing setting counts as on and is switched to off, the same way the prompt
            // treats null.
            if (showNoti != null && !showNoti.equals("on")) {
                prefs.putValue("update.notification", "on", true);
                checkboxView.setImageResource(R.drawable.checkbox);

            } else {
                prefs.putValue("update.notification", "off", true);
                checkboxView.setImageResource(R.drawable.checkbox_sect);
            }
            break;
        default:
            break;
        }
        return true;
    }

}
