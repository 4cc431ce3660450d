/*
 * Refreshes the channel list off the main thread, then on the main thread either shows a network
 * alert when the refresh reports failure, or rebuilds the channel lists and updates the left menu.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.ContentManager;

class NetworkCheckTask extends AsyncTask<Void, Void, Integer> {
	final SlideLayout owner;

	NetworkCheckTask(SlideLayout owner) {
		this.owner = owner;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		boolean bOK = ContentManager.getInstance().refreshChannels("0");
		if (!bOK) {
			return 1;
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer nState) {
		if (1 == nState) {
			owner.activity.showAlert("提示", "-_- 网络不是很给力", false);
		} else {
			ContentManager.getInstance().buildChannelLists();
			owner.leftMenu.updateChannels();
		}
	}
}
