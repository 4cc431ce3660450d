/*
 * Runs nothing in the background, so onPostExecute does its work on the UI thread. It shows a
 * failure message chosen by status and then hides it with hideMessageLater.
 */
package com.elbevia.icity.phone.ui;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.weibo.ShareStatus;

/**
 * Does no background work; it tells the user on the UI thread that the post failed, and why when
 * the content was a duplicate.
 */
class ShareResultTask extends AsyncTask<Void, Void, Void> {

	final NavigationView owner;
	private final ShareStatus status;

	ShareResultTask(NavigationView owner, ShareStatus status) {
		this.owner = owner;
		this.status = status;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Any status other than Duplicate, including null, gets the general failure text.
		if (status == ShareStatus.Duplicate) {
			owner.activity.showMessage("请不要重复分享相同内容", false);
		} else {
			owner.activity.showMessage("分享失败", false);
		}
		// Same delay as ShareSuccessTask.
		owner.activity.hideMessageLater(1000);
	}
}
