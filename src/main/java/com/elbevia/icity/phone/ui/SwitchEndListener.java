package com.elbevia.icity.phone.ui;

import android.view.View;
import android.view.ViewGroup;

import com.elbevia.icity.phone.ui.widget.LoadCallback;

/**
 * Runs when a bottom pop or a slide out to the left ends. It removes the mask from the revealed
 * page, then removes the popped page and calls its onStart.
 */
class SwitchEndListener implements FinishCallback {

	private final View maskView;
	private final View removedView;
	private final View maskParent;
	final PageSwitcher owner;

	SwitchEndListener(PageSwitcher owner, View maskParent, View maskView, View removedView) {
		this.owner = owner;
		this.maskParent = maskParent;
		this.maskView = maskView;
		this.removedView = removedView;
	}

	@Override
	public void onFinished(View view) {
		((ViewGroup) maskParent).removeView(maskView);
		owner.container.removeView(removedView);
		if (removedView instanceof LoadCallback) {
			((LoadCallback) removedView).onStart();
		}
	}
}
