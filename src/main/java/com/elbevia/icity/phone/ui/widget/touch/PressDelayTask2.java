package com.elbevia.icity.phone.ui.widget.touch;

/**
 * Applies the delayed highlight only while the press is still valid.
 */
class PressDelayTask2 implements Runnable {
	final PressableImageView view;

	PressDelayTask2(PressableImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.pressed && view.touching) {
			view.setHighlighted(true);
		}
	}
}
