/*
 * Cleans up after the pop animation: the mask over the revealed page comes off, the popped page
 * leaves the switcher's container, and animating is cleared so gestures can start again.
 */
package com.elbevia.icity.phone.ui;

import android.view.View;
import android.view.ViewGroup;

import com.elbevia.icity.phone.ui.widget.LoadCallback;

/**
 * Ends slideForwardLeft. Takes (mask, maskParent, removed), unlike SwitchEndListener: it removes
 * the mask from the revealed page, then removes the popped page and calls its onStart.
 */
class RemoveChildrenOnFinish implements FinishCallback {

	private final View maskView;
	private final View maskParent;
	private final View removedView;
	final PageSwitcher owner;

	RemoveChildrenOnFinish(PageSwitcher owner, View maskView, View maskParent, View removedView) {
		this.owner = owner;
		this.maskView = maskView;
		this.maskParent = maskParent;
		this.removedView = removedView;
	}

	@Override
	public void onFinished(View view) {
		// A null mask means there is nothing to remove, and maskParent is then unused.
		if (maskView != null) {
			((ViewGroup) maskParent).removeView(maskView);
		}
		owner.container.removeView(removedView);
		// onStart runs after the removal, and only for pages that implement LoadCallback.
		if (removedView instanceof LoadCallback) {
			((LoadCallback) removedView).onStart();
		}
		owner.animating = false;
	}
}
