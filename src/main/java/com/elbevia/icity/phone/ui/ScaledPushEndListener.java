/*
 * Clears animating when the scaled slide finishes, so the swipe listener accepts a new gesture on
 * its next ACTION_DOWN.
 */
package com.elbevia.icity.phone.ui;

import android.view.View;

/**
 * Ends slideInFromRightScaled, a push or a swipe that snapped back; the page is in place. The switcher takes touches again.
 */
class ScaledPushEndListener implements FinishCallback {
	final PageSwitcher owner;

	ScaledPushEndListener(PageSwitcher owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished(View view) {
		owner.animating = false;
	}
}
