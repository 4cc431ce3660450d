/*
 * Runs one second after a clear that shows progress, closing the progress dialog and recomputing
 * the cache size shown in the owner's list.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.core.activity.AndroidActivity;

class ClearCacheFinishRunnable implements Runnable {
	final ClearCacheTask task;
	private final AndroidActivity activity;

	ClearCacheFinishRunnable(ClearCacheTask parent, AndroidActivity parentActivity) {
		task = parent;
		activity = parentActivity;
	}

	@Override
	public void run() {
		activity.dismissProgress();
		task.owner.updateCacheSize();
	}
}
