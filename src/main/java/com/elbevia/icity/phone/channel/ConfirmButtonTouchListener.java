/*
 * Touch handler for the dialog's confirm icon: it shows the pressed image while held and, on
 * release, passes the input text to the listener or shows a short message when the field is empty.
 */
package com.elbevia.icity.phone.channel;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lovenc.phone.R;

class ConfirmButtonTouchListener implements View.OnTouchListener {
    final InputDialog dialog;
    private final ImageView icon;

    ConfirmButtonTouchListener(InputDialog dialog, ImageView icon) {
        this.dialog = dialog;
        this.icon = icon;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                icon.setBackgroundResource(R.drawable.button_confirm_gray);
                // Null or zero-length text never reaches onSubmit; the message is hidden again
                // after 1000 ms.
                if (dialog.inputField.getText() == null || dialog.inputField.getText().length() < 1) {
                    dialog.activity.showMessage("内容不能为空", false);
                    dialog.activity.hideMessageLater(1000L);
                } else {
                    if (dialog.listener != null)
                        dialog.listener.onSubmit(dialog.inputField.getText().toString());
                }
                break;
            case MotionEvent.ACTION_DOWN:
                icon.setBackgroundResource(R.drawable.button_confirm_black);
                break;
            case MotionEvent.ACTION_CANCEL:
                icon.setBackgroundResource(R.drawable.button_confirm_gray);
                break;
            default:
                break;
        }
        // Consumes every event so UP is delivered here after DOWN.
        return true;
    }
}
