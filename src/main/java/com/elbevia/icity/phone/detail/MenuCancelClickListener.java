/*
 * The menu's first item. It dismisses the popup and shows a brief message that is hidden after
 * 1000 ms.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

class MenuCancelClickListener implements View.OnClickListener{
    CommentItemClickListener parent;
    
    MenuCancelClickListener(CommentItemClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.panel.menuPopup.dismiss();
        parent.panel.activity.showMessage("", false);
        parent.panel.activity.hideMessageLater(1000);
    }
}
