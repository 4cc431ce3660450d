package com.elbevia.icity.phone.detail;

class CallHintDismisser implements Runnable {
	final CallButtonTouchListener l;

	CallHintDismisser(CallButtonTouchListener l) {
		this.l = l;
	}

	@Override
	public void run() {
		// Hides the hint shown by the call button when the phone number is missing.
		l.page.activity.hideMessage();
	}
}
