/*
 * Finish callback that removes one page from the switcher's container when an animation ends, then
 * calls onStart on it if it implements LoadCallback.
 */
package com.elbevia.icity.phone.ui;

import android.view.View;

import com.elbevia.icity.phone.ui.widget.LoadCallback;

class RemoveViewListener implements FinishCallback {
	private final View removedView;
	final PageSwitcher owner;

	RemoveViewListener(PageSwitcher owner, View removedView) {
		this.owner = owner;
		this.removedView = removedView;
	}

	@Override
	public void onFinished(View view) {
		// Removal comes first, so onStart runs on a page that is already out of the container.
		owner.container.removeView(removedView);
		if (removedView instanceof LoadCallback) {
			((LoadCallback) removedView).onStart();
		}
	}
}
