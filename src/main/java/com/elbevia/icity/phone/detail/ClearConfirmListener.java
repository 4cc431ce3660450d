/*
 * On confirm, closes the dialog and starts a clear with progress. It passes the logged-in user's
 * name so that user's folder is kept, or null when there is no user info, which clears all user
 * folders.
 */
package com.elbevia.icity.phone.detail;

import android.content.DialogInterface;

import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.core.ContentManager;

class ClearConfirmListener implements DialogInterface.OnClickListener {
	final CacheManagerView owner;

	ClearConfirmListener(CacheManagerView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UserInfo userInfo = ContentManager.getInstance().getUserInfo();
		if (null != userInfo) {
			owner.clearData(owner.activity, userInfo.userName, true);
		} else {
			owner.clearData(owner.activity, null, true);
		}
	}
}
