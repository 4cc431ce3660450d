/*
 * Sets the activity's progress dialog message when run on the handler, reading the progressDialog
 * field at run time, not when posted.
 */
package com.elbevia.icity.phone.core.activity;

class ProgressMessageUpdater implements Runnable {
	
	final AndroidActivity activity;
	private final String message;

	ProgressMessageUpdater(AndroidActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		activity.progressDialog.setMessage(this.message);
	}
}
