/*
 * Clears the fade-in animation on a circular image once it finishes, for FocusImageLoader.
 */
package com.elbevia.icity.phone.channel;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;
import com.elbevia.icity.phone.ui.lib.image.CircleImageView;

class FocusImageAnimListener implements FinishCallback{
	final FocusImageLoader loader;
	private final CircleImageView view;
	FocusImageAnimListener(FocusImageLoader loader,CircleImageView view) {
		this.loader = loader;
		this.view = view;
	}

	@Override
	public void onFinished(View finishedView) {
		// Acts on the view given at construction rather than on the argument.
		view.clearAnimation();
	}
	
}
