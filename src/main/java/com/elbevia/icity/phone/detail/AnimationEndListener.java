/*
 * Clears the image view's animation once the fade started by ImageLoadCallback ends, so the view
 * is left in its plain, unanimated state.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.ui.FinishCallback;

class AnimationEndListener implements FinishCallback {
	final ImageLoadCallback callback;
	private final ImageView imageView;

	AnimationEndListener(ImageLoadCallback imgLoadCallback, ImageView imgView) {
		this.callback = imgLoadCallback;
		this.imageView = imgView;
	}

	@Override
	public void onFinished(View view) {
		imageView.clearAnimation();
	}
}
