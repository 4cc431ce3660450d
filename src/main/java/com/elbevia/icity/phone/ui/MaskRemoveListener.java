/*
 * Finish callback that detaches a given mask view from its parent page once an animation ends, and
 * does nothing when no mask was found.
 */
package com.elbevia.icity.phone.ui;

import android.view.View;
import android.view.ViewGroup;

class MaskRemoveListener implements FinishCallback {
	private final View maskView;
	private final View maskParent;
	final PageSwitcher owner;

	MaskRemoveListener(PageSwitcher owner, View maskView, View maskParent) {
		this.owner = owner;
		this.maskView = maskView;
		this.maskParent = maskParent;
	}

	@Override
	public void onFinished(View view) {
		// The mask is null when the page below had no view carrying the mask tag.
		if (maskView != null) {
			((ViewGroup) maskParent).removeView(maskView);
		}
	}
}
