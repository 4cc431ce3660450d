/*
 * Clears the switcher's animating flag, so the swipe listeners stop locking new gestures at
 * ACTION_DOWN.
 */
package com.elbevia.icity.phone.ui;

import android.view.View;

/**
 * Ends the half-width slide of the covered page in slideInFromRight. The switcher takes touches again.
 */
class BackPageSlideEndListener implements FinishCallback {
	final PageSwitcher owner;

	BackPageSlideEndListener(PageSwitcher owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished(View view) {
		owner.animating = false;
	}
}
