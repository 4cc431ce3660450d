/*
 * Touch handler for the dialog's close icon: it swaps the icon's background to show the pressed
 * state and tells the dialog's listener on release.
 */
package com.elbevia.icity.phone.channel;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lovenc.phone.R;

class CloseButtonTouchListener implements View.OnTouchListener {
    final InputDialog dialog;
    private final ImageView icon;

    CloseButtonTouchListener(InputDialog dialog, ImageView icon) {
        this.dialog = dialog;
        this.icon = icon;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN shows the dark image; UP and CANCEL restore the gray one, and only UP calls
        // onClose.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                icon.setBackgroundResource(R.drawable.button_close_gray);
                if (dialog.listener != null)
                    dialog.listener.onClose();
                break;
            case MotionEvent.ACTION_CANCEL:
                icon.setBackgroundResource(R.drawable.button_close_gray);
                break;
            case MotionEvent.ACTION_DOWN:
                icon.setBackgroundResource(R.drawable.button_close_black);
                break;
            default:
                break;
        }
        // Returns true for every action so this view receives the whole gesture, including the UP
        // that triggers the close.
        return true;
    }
}
