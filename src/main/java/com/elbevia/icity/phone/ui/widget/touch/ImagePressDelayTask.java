/*
 * Runnable that runs later and highlights the held view only if both pressed and touching are
 * still true at that moment.
 */
package com.elbevia.icity.phone.ui.widget.touch;

/**
 * Applies the delayed highlight only while the press is still valid.
 */
class ImagePressDelayTask implements Runnable {
	final PressableImageView view;

	ImagePressDelayTask(PressableImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.pressed && view.touching) {
			view.setHighlighted(true);
		}
	}
}
