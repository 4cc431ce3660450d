/*
 * Handles an action on one row of the profile edit page; the index is fixed at construction. Index
 * 0 opens the image source dialog. Indexes 1 and 3 store the index as the field being edited,
 * toggle the keyboard, and show the input panel with a label and that field's current text. Any
 * other index, or a null page callback, does nothing.
 */
package com.elbevia.icity.phone.account;

import android.view.View;

import com.elbevia.icity.phone.ui.widget.touch.ActionListener;

class FieldSelectListener implements ActionListener {
    final ProfileEditPage owner;
    private final int fieldIndex;

    FieldSelectListener(ProfileEditPage owner, int fieldIndex) {
        this.owner = owner;
        this.fieldIndex = fieldIndex;
    }

    public void onAction(ActionListener actionListener) {
        if (this.owner.callback != null) {
            if (this.fieldIndex == 0) {
                this.owner.showImageSourceDialog();
            } else if (this.fieldIndex == 1) {
                this.owner.editField = this.fieldIndex;
                this.owner.toggleKeyboard();
                this.owner.inputPanel.setVisibility(View.VISIBLE);
                this.owner.inputPanel.setTexts("昵称", this.owner.nickView.getText().toString());
            } else if (this.fieldIndex == 3) {
                this.owner.editField = this.fieldIndex;
                this.owner.toggleKeyboard();
                this.owner.inputPanel.setVisibility(View.VISIBLE);
                this.owner.inputPanel.setTexts("简介", this.owner.introView.getText().toString());
            }
        }
    }
}
