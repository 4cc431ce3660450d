/*
 * Posted 100 ms after touch-down; it highlights only if the finger is still down and inside the
 * slop box, so a quick scroll does not flash the pressed background.
 */
package com.elbevia.icity.phone.ui.widget.touch;

class PressDelayTask implements Runnable {
	final PressableFrameLayout view;
	PressDelayTask(PressableFrameLayout view) {
		this.view=view;
	}
	@Override
	public void run() {
		if (view.pressed && view.touching) {
			view.setHighlighted(true);
		}
	}
}
