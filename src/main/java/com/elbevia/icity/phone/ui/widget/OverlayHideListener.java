/*
 * Finish callback for the overlay fade: sets the overlay GONE and clears its animation; the view
 * argument is not used.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class OverlayHideListener implements FinishCallback {
    final LoadingOverlay overlay;

    OverlayHideListener(LoadingOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onFinished(View view) {
        this.overlay.setVisibility(View.GONE);
        this.overlay.clearAnimation();
    }
}
