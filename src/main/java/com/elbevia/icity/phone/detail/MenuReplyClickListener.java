/*
 * The menu's reply item. It dismisses the popup, opens the keyboard and the input bar, and fills
 * the bar with the nick of the comment held in item.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

import com.elbevia.icity.phone.data.bean.response.Comment;

class MenuReplyClickListener implements View.OnClickListener{
    CommentItemClickListener parent;
    /**
     * Replaced on each row tap, because the popup and this listener are built only once.
     */
    Comment item;
    
    MenuReplyClickListener(CommentItemClickListener parent, Comment item) {
        super();
        this.parent = parent;
        this.item=item;
    }

    @Override
    public void onClick(View v) {
        parent.panel.menuPopup.dismiss(); 
        parent.panel.toggleKeyboard();
        parent.panel.inputBar.setVisibility(View.VISIBLE);
        parent.panel.inputBar.setTexts("", "" + item.nick + "");
    }
}
