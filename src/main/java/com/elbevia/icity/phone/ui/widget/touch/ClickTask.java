/*
 * Posted 30 ms after a release so the pressed background is drawn before the action runs;
 * actionListener is read only at run time.
 */
package com.elbevia.icity.phone.ui.widget.touch;

class ClickTask implements Runnable {
	final PressableFrameLayout view;

	ClickTask(PressableFrameLayout view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.actionListener.onAction(view.actionListener);
	}
}
