/*
 * AsyncTask wrapper whose background step, doShare, returns 0 here. Its result step reports to the
 * listener reached through host.task.manager, tagged TENCENT_WEIBO, using the failed flag and
 * status fixed at construction.
 */
package com.elbevia.icity.phone.core.weibo;

import android.os.AsyncTask;

class ShareTask extends AsyncTask {

	private final boolean failed;
	private final ShareStatus status;
	final AddWeiboCallback host;

	ShareTask(AddWeiboCallback addCallback, boolean isFailed, ShareStatus resultStatus) {
		host = addCallback;
		failed = isFailed;
		status = resultStatus;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// The raw AsyncTask signatures are bridged to the typed doShare and onShareResult by
		// casting.
		return this.doShare((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onShareResult((Integer) result);
	}

	protected Integer doShare(Void... params) {
		return 0;
	}

	/**
	 * When no listener is set, the result is dropped.
	 */
	protected void onShareResult(Integer result) {
		if(failed) {
			if(host.task.manager.listener != null) {
				host.task.manager.listener.onPublishSuccess(ShareChannel.TENCENT_WEIBO);
			}
			return;
		}
		if(host.task.manager.listener != null) {
			host.task.manager.listener.onPublishResult(ShareChannel.TENCENT_WEIBO, status);
		}
	}
}
