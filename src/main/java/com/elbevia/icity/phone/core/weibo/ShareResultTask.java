/*
 * Passes the outcome of an image post from AddPicCallback to the manager's listener.
 * doInBackground does nothing; onPostExecute calls onPublishSuccess on success, or onPublishResult
 * with the stored status otherwise.
 */
package com.elbevia.icity.phone.core.weibo;

import android.os.AsyncTask;

class ShareResultTask extends AsyncTask {

	final AddPicCallback callback;

	private final boolean success;
	private final ShareStatus result;

	ShareResultTask(AddPicCallback callback, boolean success, ShareStatus result) {
		this.callback = callback;
		this.success = success;
		this.result = result;
	}

	protected Integer doWork(Void... params) {
		return 0;
	}

	/**
	 * The Integer argument is ignored; the decision rests on the fields fixed at construction.
	 * Without a listener, nothing is reported.
	 */
	protected void notifyListener(Integer result) {
		if (success) {
			if (this.callback.task.manager.listener != null) {
				this.callback.task.manager.listener.onPublishSuccess(ShareChannel.TENCENT_WEIBO);
			}
		} else {
			if (this.callback.task.manager.listener != null) {
				this.callback.task.manager.listener.onPublishResult(ShareChannel.TENCENT_WEIBO, this.result);
			}
		}

	}

	@Override
	protected Object doInBackground(Object... p) {
		return doWork((Void[]) p);
	}

	@Override
	protected void onPostExecute(Object p) {
		notifyListener((Integer) p);
	}

}
