/*
 * Dismisses the panel's comment popup when the background area around the menu is clicked.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

class ItemMenuDismissListener implements View.OnClickListener{
    CommentItemClickListener parent;
    
    ItemMenuDismissListener(CommentItemClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.panel.menuPopup.dismiss();
    }
}
