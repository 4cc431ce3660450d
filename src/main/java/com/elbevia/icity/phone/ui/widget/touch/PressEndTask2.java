package com.elbevia.icity.phone.ui.widget.touch;

/**
 * Removes the short highlight shown for a quick tap.
 */
class PressEndTask2 implements Runnable {
	final PressableImageView view;

	PressEndTask2(PressableImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setHighlighted(false);
	}
}
