/*
 * Starts a text-only post through the manager's Tencent WeiboAPI. The real result arrives in
 * AddWeiboCallback, so the 0 returned here means nothing.
 */
package com.elbevia.icity.phone.core.weibo;

import android.os.AsyncTask;

class AddWeiboTask extends AsyncTask {

	final WeiboManager manager;

	AddWeiboTask(WeiboManager manager) {
		this.manager = manager;
	}

	protected Integer doPublish(Void... params) {
		AddWeiboCallback cb = new AddWeiboCallback(this);
		// Uses tencentApi without a null check; publishTencent starts this task only when
		// tencentApi is set.
		manager.tencentApi.addWeibo(manager.context, manager.content, "json", 0.0, 0.0, 0, 0, cb, null, 4);
		return 0;
	}

	protected void onPublished(Integer result) {

	}

	@Override
	protected Object doInBackground(Object... p) {
		return doPublish((Void[]) p);
	}

	@Override
	protected void onPostExecute(Object p) {
		onPublished((Integer) p);
	}

}
