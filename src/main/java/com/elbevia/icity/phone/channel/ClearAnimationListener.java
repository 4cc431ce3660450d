/*
 * Clears the fade-in animation on a grid row's left thumbnail once LeftImageLoader's alpha
 * animation reports that it has finished.
 */
package com.elbevia.icity.phone.channel;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class ClearAnimationListener implements FinishCallback{
	final LeftImageLoader owner;
	private final GridItemView view;
	ClearAnimationListener(LeftImageLoader leftImageLoader, GridItemView view){
		this.owner=leftImageLoader;
		this.view=view;
	}
	@Override
	public void onFinished(View target) {
		// The finished target passed in is not used; the row view captured at construction decides
		// which image is cleared.
		view.leftImage.clearAnimation();
	}
}
