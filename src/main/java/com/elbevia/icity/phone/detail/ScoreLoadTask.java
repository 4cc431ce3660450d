/*
 * Fetches the user's account info in the background using the stored user name and password hash.
 * It then shows the first returned item's name, followed by the text 积分, on the owner's user
 * label.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

import com.elbevia.icity.phone.a.b.model.ImageListResult;
import com.elbevia.icity.phone.a.b.model.KeyValuePair;
import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.core.ContentManager;

class ScoreLoadTask extends AsyncTask<Void, Void, ImageListResult> {
	final ProductDetailView owner;
	private final UserInfo user;

	ScoreLoadTask(ProductDetailView owner, UserInfo user) {
		this.owner = owner;
		this.user = user;
	}

	@Override
	protected ImageListResult doInBackground(Void... arg0) {
		return ContentManager.getInstance().getAccountInfo(user.userName,
				user.hashPassword);
	}

	@Override
	protected void onPostExecute(ImageListResult result) {
		// The label changes only when the status id is "0" and at least one item exists; any other
		// result leaves it unchanged.
		if ((null != result) && (null != result.status)
				&& (result.status.id.equals("0"))) {
			if (null != result.items && result.items.size() > 0) {
				KeyValuePair pair = (KeyValuePair) result.items.get(0);
				owner.userLabel.setText(new StringBuilder(String
						.valueOf(pair.name)).append("积分").toString());
			}
		}
	}
}
