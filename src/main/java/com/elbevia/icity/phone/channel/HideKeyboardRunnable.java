/*
 * Hides the soft keyboard for the composer's window when run, using the input method service from
 * the composer's activity.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardRunnable implements Runnable {
    final PostComposer composer;

    HideKeyboardRunnable(PostComposer composer) {
        this.composer = composer;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) composer.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(composer.getWindowToken(), 0);
    }
}
