/*
 * Posted 100 ms after a release that found the view already highlighted; run clears it.
 */
package com.elbevia.icity.phone.ui.widget.touch;

class PressCancelTask implements Runnable {
	final PressableFrameLayout view;

	PressCancelTask(PressableFrameLayout view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setHighlighted(false);
	}
}
