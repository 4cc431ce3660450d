/*
 * Hides the owner's popup layer when that layer itself is clicked, such as by a tap outside the
 * menu rows.
 */
package com.elbevia.icity.phone.account;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

    final UserInfoView owner;

    PopupDismissListener(UserInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.popupLayer.getVisibility() == View.VISIBLE) {
            owner.popupLayer.setVisibility(View.GONE);
        }
    }
}
