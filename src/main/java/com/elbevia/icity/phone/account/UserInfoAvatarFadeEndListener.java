/*
 * Finish callback for the avatar fade started by ImageLoader; it reaches the avatar view through
 * ImageLoader's own owner, so that chain must be set when the fade ends.
 */
package com.elbevia.icity.phone.account;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

/**
 * Ends the avatar fade-in started by ImageLoader.
 */
class UserInfoAvatarFadeEndListener implements FinishCallback
{
	final ImageLoader owner;
	UserInfoAvatarFadeEndListener(ImageLoader argImageLoader)
	{
		owner = argImageLoader;
	}
	
	@Override
	public void onFinished(View view)
	{
		// Clears the finished animation so it no longer holds the view's drawing state.
		owner.owner.avatarView.clearAnimation();
	}
	
}
