/*
 * Clears the pressable image's animation once its fade-in reports that it has finished.
 */
package com.elbevia.icity.phone.channel;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;
import com.elbevia.icity.phone.ui.widget.touch.PressableImageView;

class AnimationEndListener implements FinishCallback {
	final ImageLoadCallback owner;
	private final PressableImageView imageView;

	AnimationEndListener(ImageLoadCallback loadCallback,
                         PressableImageView pressableImageView) {
		owner = loadCallback;
		imageView = pressableImageView;
	}

	@Override
	public void onFinished(View arg0) {
		// Removes the finished alpha animation from the image, so the view no longer holds it.
		imageView.clearAnimation();
	}
}
