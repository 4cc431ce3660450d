/*
 * A Runnable that BaseActivityLayout.acquire posts; when it runs, it clears the layout's busy
 * flag.
 */
package com.elbevia.icity.phone.ui.widget;

class ClickResetTask implements Runnable {
	final BaseActivityLayout target;

	ClickResetTask(BaseActivityLayout target) {
		this.target = target;
	}

	@Override
	public void run() {
		target.busy = false;
	}
}
