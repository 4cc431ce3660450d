/*
 * Finishes the SSO branch of Tencent authorization. From the user-info reply it reads the
 * nickname. It then replaces the tencent_weibo row in ShareDatabase with that nickname and the
 * credentials AuthListener already stored, and reports onAuthSuccess. A non-JSON reply, a ret
 * other than "0" or a JSON error reports onInfoFailed instead.
 */
package com.elbevia.icity.phone.core.weibo;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback implements HttpCallback {

	final AuthListener parent;

	/**
	 * Authorization time in seconds, taken by AuthListener and stored as the row's authtime.
	 */
	private final long authTime;

	UserInfoCallback(AuthListener parent, long authTime) {
		this.parent = parent;
		this.authTime = authTime;
	}

	@Override
	public void onResult(Object obj) {
		boolean appcalled = false;
		if (obj instanceof ModelResult) {
			ModelResult mr = (ModelResult) obj;
			Object data = mr.getObj();
			if (data instanceof JSONObject) {
				JSONObject object = (JSONObject) data;
				try {
					if (object.getString("ret").equals("0")) {
						JSONObject userInfo = object.getJSONObject("data");
						if (userInfo != null) {
							String nick = userInfo.getString("nick");
							ShareAccount ai = ShareDatabase.getShare(parent.owner.context, "tencent_weibo");
							// The row is deleted before the insert, because saveShare's INSERT
							// would fail if a row for this platform already existed.
							if (ai != null)
								ShareDatabase.deleteShare(parent.owner.context, "tencent_weibo");
							// userid, access secret and open key are stored empty. The expiry
							// comes from the EXPIRES_IN value that AuthListener saved.
							ShareDatabase.saveShare(parent.owner.context, "tencent_weibo", "", nick, Util
									.getSharePersistent(parent.owner.context, "ACCESS_TOKEN"), "", Util
									.getSharePersistent(parent.owner.context, "OPEN_ID"), "", Util.getSharePersistent(
									parent.owner.context, "EXPIRES_IN"), String.valueOf(authTime));
							if (parent.owner.listener != null) {
								parent.owner.listener.onAuthSuccess(ShareChannel.TENCENT_WEIBO);
							}
							// Set only after the row is saved and the listener is told, which
							// suppresses onInfoFailed below.
							appcalled = true;
						}
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
		}
		if (!appcalled && parent.owner.listener != null) {
			parent.owner.listener.onInfoFailed(ShareChannel.TENCENT_WEIBO);
		}
	}
}
