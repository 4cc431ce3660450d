/*
 * Runs nothing in the background, so onPostExecute, on the UI thread, can show the success message
 * and then call hideMessageLater with the same delay as ShareResultTask.
 */
package com.elbevia.icity.phone.ui;

import android.os.AsyncTask;

/**
 * Does no background work; it tells the user on the UI thread that the post went out.
 */
class ShareSuccessTask extends AsyncTask<Void, Void, Void> {

	final NavigationView owner;

	ShareSuccessTask(NavigationView owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		owner.activity.showMessage("分享成功", false);
		owner.activity.hideMessageLater(1000);
	}
}
