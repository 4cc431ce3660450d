/*
 * Clears the fade-in animation from a banner page's image once it finishes, for FocusPageLoader.
 */
package com.elbevia.icity.phone.channel;

import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.ui.FinishCallback;

class FocusPageAnimListener implements FinishCallback{
	final FocusPageLoader loader;
	private final ImageView imageView;
	FocusPageAnimListener(FocusPageLoader loader,ImageView imageView) {
		this.loader = loader;
		this.imageView = imageView;
	}

	@Override
	public void onFinished(View finishedView) {
		// Acts on the image view given at construction rather than on the argument.
		imageView.clearAnimation();
	}
}
