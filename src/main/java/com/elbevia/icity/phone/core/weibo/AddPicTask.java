/*
 * Starts an image post through the manager's Tencent WeiboAPI, using the manager's text and
 * pending bitmap. The reply arrives later in AddPicCallback, so the returned 0 and onUploadDone
 * carry no outcome.
 */
package com.elbevia.icity.phone.core.weibo;

import android.os.AsyncTask;

class AddPicTask extends AsyncTask {

	final WeiboManager manager;

	AddPicTask(WeiboManager manager) {
		this.manager = manager;
	}

	protected Integer doUpload(Void... params) {
		AddPicCallback cb = new AddPicCallback(this);

		// Needs a non-null pendingImage; publishTencent starts this task only in that case.
		manager.tencentApi.addPic(manager.context, manager.content, "json", 0.0, 0.0, manager.pendingImage.picture, 0,
				0, cb, null, 4);
		return 0;
	}

	protected void onUploadDone(Integer result) {
	}

	@Override
	protected Object doInBackground(Object... p) {
		return doUpload((Void[]) p);
	}

	@Override
	protected void onPostExecute(Object p) {
		onUploadDone((Integer) p);
	}

}
