/*
 * Handles the outcome of the Tencent Weibo authorization started by WeiboManager.authorizeTencent.
 * If the Weibo app is missing or its version does not match, it opens the Authorize activity and
 * records that SSO was not used. When authorization then passes, it reads the credentials back
 * from persistent storage and saves them to ShareDatabase at once. On the SSO path, it writes the
 * token to persistent storage and fetches the nickname through UserInfoCallback, which saves the
 * row and reports success later. In both cases the manager's tencentApi is rebuilt from the stored
 * access token.
 */
package com.elbevia.icity.phone.core.weibo;

import android.content.Intent;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.UserAPI;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class AuthListener implements OnAuthListener {

	final WeiboManager owner;

	/**
	 * Starts true and is set false by either fallback callback; onAuthPassed chooses its save path
	 * from it.
	 */
	boolean ssoAvailable;

	AuthListener(WeiboManager owner) {
		this.owner = owner;
		this.ssoAvailable = true;
	}

	@Override
	public void onAuthFail(int result, String err) {
		Toast.makeText(owner.context, "授权失败" + result, Toast.LENGTH_SHORT).show();
		if (this.owner.listener != null) {
			this.owner.listener.onAuthFailed(ShareChannel.TENCENT_WEIBO);
		}
	}

	@Override
	public void onAuthPassed(String name, WeiboToken token) {
		if (this.owner.listener != null) {
			// onAuthPassed comes first. onAuthSuccess follows only after a ShareDatabase row is
			// written, either here or in UserInfoCallback.
			this.owner.listener.onAuthPassed(ShareChannel.TENCENT_WEIBO);
		}
		if (!this.ssoAvailable) {
			String unickencode = Util.getSharePersistent(owner.context, "NICK");
			String nick = unickencode;
			try {
				// The stored nickname is URL-encoded. If decoding fails, the encoded text is kept.
				nick = URLDecoder.decode(unickencode, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// No existing row is deleted first. saveShare runs a plain INSERT, so an existing
			// tencent_weibo row makes it fail, and that failure is only logged.
			ShareDatabase.saveShare(this.owner.context, "tencent_weibo", "", nick, Util.getSharePersistent(
					this.owner.context, "ACCESS_TOKEN"), "", Util.getSharePersistent(this.owner.context, "OPEN_ID"),
					Util.getSharePersistent(this.owner.context, "OPEN_KEY"), Util.getSharePersistent(
							this.owner.context, "EXPIRES_IN"), Util.getSharePersistent(this.owner.context,
							"AUTHORIZETIME"));
			if (this.owner.listener != null) {
				this.owner.listener.onAuthSuccess(ShareChannel.TENCENT_WEIBO);
			}
		} else {
			// Stored in seconds. For example, 1234567890123 ms becomes 1234567890, and the same
			// value goes to UserInfoCallback so the database row matches persistent storage.
			long authTime = System.currentTimeMillis() / 1000;
			Util.saveSharePersistent(this.owner.context, "ACCESS_TOKEN", token.accessToken);
			Util.saveSharePersistent(this.owner.context, "EXPIRES_IN", String.valueOf(token.expiresIn));
			Util.saveSharePersistent(this.owner.context, "OPEN_ID", token.openID);
			Util.saveSharePersistent(this.owner.context, "REFRESH_TOKEN", "");
			Util.saveSharePersistent(this.owner.context, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
			Util.saveSharePersistent(this.owner.context, "AUTHORIZETIME", String.valueOf(authTime));

			try {
				UserAPI userAPI = new UserAPI(new AccountModel(token.accessToken));
				// If starting this request throws, the exception is only printed, and this path
				// sends neither onAuthSuccess nor onInfoFailed.
				userAPI.getUserInfo(this.owner.context, "json", new UserInfoCallback(this, authTime), null, 4);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Runs on both paths and reads ACCESS_TOKEN after any save above, so the new API uses
		// whatever token is currently stored.
		this.owner.tencentApi = new WeiboAPI(new AccountModel(Util.getSharePersistent(this.owner.context,
				"ACCESS_TOKEN")));
	}

	@Override
	public void onWeiBoNotInstalled() {
		// Set before Authorize opens so that the later onAuthPassed takes the read-back path.
		this.ssoAvailable = false;
		Intent i = new Intent(owner.context, Authorize.class);
		owner.context.startActivity(i);
	}

	@Override
	public void onWeiboVersionMisMatch() {
		this.ssoAvailable = false;
		Intent i = new Intent(owner.context, Authorize.class);
		owner.context.startActivity(i);
	}

}
