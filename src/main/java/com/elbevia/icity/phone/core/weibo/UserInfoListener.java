/*
 * Finishes an authorization once the user's profile arrives. A successful response is parsed for
 * its name and saved together with the uid, access token, expiry and timestamp captured at
 * construction, and then the listener gets onAuthSuccess. The error overload, a missing name, or
 * any exception while parsing or saving reports onInfoFailed instead. Nothing is reported when the
 * listener is null.
 */
package com.elbevia.icity.phone.core.weibo;

import org.json.JSONObject;

class UserInfoListener implements com.weibo.sdk.android.net.g {

	final SinaAuthListener userInfoFailed;
	private final long timestamp;
	private final String uid;
	private final String accessToken;
	private final String expiresIn;

	UserInfoListener(SinaAuthListener authListener, String userId, String token, String expires, long time) {
		userInfoFailed = authListener;
		uid = userId;
		accessToken = token;
		expiresIn = expires;
		timestamp = time;
	}

	@Override
	public void a(com.weibo.sdk.android.l error) {
		if(userInfoFailed.share.listener != null) {
			userInfoFailed.share.listener.onInfoFailed(ShareChannel.SINA_WEIBO);
		}
	}

	@Override
	public void a(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if(json != null) {
				String name = json.getString("name");
				// Saved under "sina_weibo" with three empty fields and the timestamp as a decimal
				// string.
				ShareDatabase.saveShare(userInfoFailed.share.context, "sina_weibo", uid, name, accessToken, "", "", "", expiresIn, String.valueOf(timestamp));
				if(userInfoFailed.share.listener != null) {
					userInfoFailed.share.listener.onAuthSuccess(ShareChannel.SINA_WEIBO);
				}
				return;
			}
		}catch (Exception ie) {
			
		}
		if(userInfoFailed.share.listener != null) {
			userInfoFailed.share.listener.onInfoFailed(ShareChannel.SINA_WEIBO);
		}
	}
}
