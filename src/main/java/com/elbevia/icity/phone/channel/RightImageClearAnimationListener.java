/*
 * Bound to one GridItemView when it is created; it clears that view's rightImage, not the target
 * passed to onFinished.
 */
package com.elbevia.icity.phone.channel;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

/**
 * Clears the right image's fade animation when it finishes.
 */
class RightImageClearAnimationListener implements FinishCallback{
	final RightImageLoader owner;
	private final GridItemView view;
	RightImageClearAnimationListener(RightImageLoader rightImageLoader, GridItemView view){
		this.owner=rightImageLoader;
		this.view=view;
	}
	@Override
	public void onFinished(View target) {
		// Removing the finished animation leaves the image at full opacity.
		view.rightImage.clearAnimation();
	}
}
