/*
 * Drives the edit icon in the top bar. A press shows the gray icon, and a release or cancel
 * restores the white one. Only a release opens the owner's popup menu, which PopupDismissListener
 * or a menu row hides again later.
 */
package com.elbevia.icity.phone.account;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lovenc.phone.R;

class EditButtonTouchListener implements View.OnTouchListener {

    final UserInfoView owner;

    private final ImageView buttonEdit;

    EditButtonTouchListener(UserInfoView owner, ImageView buttonEdit) {
        this.owner = owner;
        this.buttonEdit = buttonEdit;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                buttonEdit.setBackgroundResource(R.drawable.button_user_edit_gray);
                break;
            case MotionEvent.ACTION_UP:
                buttonEdit.setBackgroundResource(R.drawable.button_user_edit_white);
                // The popup is shown without checking its current state, so repeated taps just
                // leave it visible.
                owner.popupLayer.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_CANCEL:
                buttonEdit.setBackgroundResource(R.drawable.button_user_edit_white);
                break;
        }
        return true;
    }
}
