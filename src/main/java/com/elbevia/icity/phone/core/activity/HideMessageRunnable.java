/*
 * Delayed task posted by hideMessageLater that removes the message overlay, if any, when it runs.
 */
package com.elbevia.icity.phone.core.activity;

class HideMessageRunnable implements Runnable {
	final AppPhoneActivity activity;

	HideMessageRunnable(AppPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideMessage();
	}
}
