/*
 * Runnable that clears the held view's highlight whenever it runs, without checking any press
 * state.
 */
package com.elbevia.icity.phone.ui.widget.touch;

/**
 * Removes the highlight after a release: the short one shown for a quick tap, or a delayed press.
 */
class ImagePressEndTask implements Runnable {
	final PressableImageView view;

	ImagePressEndTask(PressableImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setHighlighted(false);
	}
}
