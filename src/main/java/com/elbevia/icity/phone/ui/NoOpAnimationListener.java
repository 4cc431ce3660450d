/*
 * Finish callback whose onFinished does nothing, for animations that need no work when they end.
 */
package com.elbevia.icity.phone.ui;

import android.view.View;

class NoOpAnimationListener implements FinishCallback {
	final PageSwitcher owner;

	NoOpAnimationListener(PageSwitcher owner) {
		this.owner = owner;
	}
	@Override
	public void onFinished(View view) {

	}
}
