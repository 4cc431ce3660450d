/*
 * Keeps the composer's text within maxLength and updates its remaining-characters counter after
 * each edit. onTextChanged stores the incoming sequence, then afterTextChanged reads it to decide
 * whether to delete the character before the cursor and restore the cursor.
 */
package com.elbevia.icity.phone.channel;

import android.text.Editable;
import android.text.TextWatcher;

class LengthLimitWatcher implements TextWatcher {
    final PostComposer composer;
    private CharSequence previousText;
    private int selectionStart;
    private int selectionEnd;

    LengthLimitWatcher(PostComposer composer) {
        this.composer = composer;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The count can go negative; e.g. maxLength 140 and 150 characters show "-10".
        final int remaining = composer.maxLength - editable.length();
        composer.counterView.setText("" + remaining);

        // Cursor saved before editing, because setText below replaces the content and moves the
        // cursor.
        selectionStart = composer.contentEditor.getSelectionStart();
        selectionEnd = composer.contentEditor.getSelectionEnd();

        // Over the limit: drop the character just typed before the cursor
        if (previousText.length() > composer.maxLength) {
            // Removes from one before the cursor start to the cursor end, i.e. the character just
            // typed plus any selection.
            editable.delete(selectionStart - 1, selectionEnd);
            int tmpSelection = selectionEnd;
            composer.contentEditor.setText(editable);
            composer.contentEditor.setSelection(tmpSelection);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Kept for afterTextChanged, which compares its length with maxLength.
        previousText = s;
    }
}
