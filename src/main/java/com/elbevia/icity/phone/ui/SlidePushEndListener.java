/*
 * Clears the switcher's animating flag, so the swipe listeners stop locking new gestures at
 * ACTION_DOWN.
 */
package com.elbevia.icity.phone.ui;

import android.view.View;

/**
 * Ends slideInFromRight; the slide has already moved the page into place. The switcher takes touches again.
 */
class SlidePushEndListener implements FinishCallback {
	final PageSwitcher owner;

	SlidePushEndListener(PageSwitcher owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished(View view) {
		owner.animating = false;
	}
}
