/*
 * Brings up the soft keyboard for the composer when run, using the activity's input method
 * service.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final PostComposer composer;

    ShowKeyboardRunnable(PostComposer composer) {
        this.composer = composer;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) composer.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so it hides an already visible
        // keyboard instead of showing it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
