/*
 * Runnable the call button posts after its no-number hint; running it hides that hint.
 */
package com.elbevia.icity.phone.detail;

class CallHintDismisser implements Runnable {
	final CallButtonTouchListener listener;

	CallHintDismisser(CallButtonTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.page.activity.hideMessage();
	}
}
