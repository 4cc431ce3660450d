/*
 * Touch listener that LoadingOverlay.fadeOut installs on the overlay; it keeps the overlay
 * reference and returns false, so it consumes no touches.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class BlockingTouchListener implements View.OnTouchListener {
    final LoadingOverlay overlay;

    BlockingTouchListener(LoadingOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
