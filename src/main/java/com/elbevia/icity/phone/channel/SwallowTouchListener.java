/*
 * Touch listener that consumes every event and does nothing else; InputDialog sets it on its
 * full-size root layout.
 */
package com.elbevia.icity.phone.channel;

import android.view.MotionEvent;
import android.view.View;

class SwallowTouchListener implements View.OnTouchListener {
    final InputDialog dialog;

    SwallowTouchListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
