/*
 * Posted 100 ms after a quick tap is highlighted on release; it clears that highlight.
 */
package com.elbevia.icity.phone.ui.widget.touch;

class PressEndTask implements Runnable {
	final PressableFrameLayout view;
	PressEndTask(PressableFrameLayout view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setHighlighted(false);
	}
}
