/*
 * Central object for sharing to two weibo services. The constructor restores a Sina session from
 * the sina_weibo database row and a Tencent WeiboAPI from the persisted access token.
 * authorizeTencent and initSinaAuth start logins whose listeners later fill these fields. Callers
 * set content, an optional ShareImage and a ShareListener before publishing, and results reach the
 * listener through the helper tasks and callbacks. isAuthorized also clears stored credentials for
 * a channel whose session is missing or expired.
 */
package com.elbevia.icity.phone.core.weibo;

import android.content.Context;

import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.weibo.sdk.android.a_2;

public class WeiboManager {

	/**
	 * Package-visible so that AuthListener can replace it and the posting tasks can use it. Null
	 * means no Tencent login.
	 */
	WeiboAPI tencentApi;
	a_2 sinaSession;
	private com.weibo.sdk.android.b.a sinaAuth;

	/**
	 * Owned by the manager: replacing it recycles the previous bitmap.
	 */
	ShareImage pendingImage;
	ShareListener listener;
	String content;

	Context context;

	public com.weibo.sdk.android.b.a getSinaAuth() {
		return sinaAuth;
	}

	public WeiboManager(Context context) {
		this.context = context;

		ShareAccount sasi = ShareDatabase.getShare(context, "sina_weibo");
		if (sasi != null) {
			this.sinaSession = new a_2(sasi.getAccessToken(), sasi.getExpireIn());
			long expires = 0;
			try {
				// Expiry in ms = (authTime + expireIn) × 1000. For example, authTime 1000 and
				// expireIn 3600 give 4600000. Unparsable values leave 0.
				expires = (Long.parseLong(sasi.getAuthTime()) + Long.parseLong(sasi.getExpireIn())) * 1000;
			} catch (Exception ex) {
			}
			this.sinaSession.a(expires);
		}

		String tecentkey = Util.getSharePersistent(context, "ACCESS_TOKEN");
		// A missing or empty token leaves tencentApi null, so isAuthorized then reports false for
		// Tencent.
		if (tecentkey != null && !tecentkey.equals("")) {
			this.tencentApi = new WeiboAPI(new AccountModel(tecentkey));
		}
	}

	public void setListener(ShareListener listener) {
		this.listener = listener;
	}

	public void setPendingImage(ShareImage pendingImage) {
		// A bitmap must not be used after its ShareImage is replaced, because it is recycled here.
		if (this.pendingImage != null && this.pendingImage.picture != null && !this.pendingImage.picture.isRecycled()) {
			this.pendingImage.picture.recycle();
		}
		this.pendingImage = pendingImage;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * When this returns false for Tencent, the persistent token and the database row are also
	 * cleared; for Sina, the database row is removed. Any other channel returns false. An
	 * exception during the Tencent check also gives false, but clears nothing.
	 */
	public boolean isAuthorized(ShareChannel channel) {
		boolean authorized = true;
		if (channel == ShareChannel.TENCENT_WEIBO) {
			try {
				if (tencentApi == null || tencentApi.isAuthorizeExpired(context)) {
					Util.clearSharePersistent(context);
					ShareDatabase.deleteShare(context, "tencent_weibo");
					authorized = false;
				}
			} catch (Exception ex) {
				authorized = false;
			}
		} else if (channel == ShareChannel.SINA_WEIBO) {
			if (sinaSession == null || sinaSession.a() == false) {
				ShareDatabase.deleteShare(context, "sina_weibo");
				authorized = false;
			}
		} else {
			authorized = false;
		}

		return authorized;
	}

	public ShareImage getPendingImage() {
		return pendingImage;
	}

	/**
	 * Clears in-memory and stored credentials for one channel; any other channel is ignored.
	 */
	public void logout(ShareChannel channel) {
		if (channel == ShareChannel.SINA_WEIBO) {
			sinaSession = null;
			ShareDatabase.deleteShare(context, "sina_weibo");
		} else if (channel == ShareChannel.TENCENT_WEIBO) {
			tencentApi = null;
			Util.clearSharePersistent(context);
			ShareDatabase.deleteShare(context, "tencent_weibo");
		}
	}

	public String getContent() {
		return content;
	}

	/**
	 * Returns the stored user name, or null when the channel is not authorized
	 * or has no stored row.
	 */
	public String getBoundUserName(ShareChannel channel) {
		String username = null;
		if (channel == ShareChannel.SINA_WEIBO) {
			// isAuthorized may delete the row, so it runs before getShare reads it.
			if (isAuthorized(channel)) {
				ShareAccount sasi = ShareDatabase.getShare(context, "sina_weibo");
				if(sasi != null) {
					username = sasi.getUserName();
				}
			}
		} else if (channel == ShareChannel.TENCENT_WEIBO) {
			if (isAuthorized(channel)) {
				ShareAccount sasi = ShareDatabase.getShare(context, "tencent_weibo");
				if(sasi != null) {
					username = sasi.getUserName();
				}
			}
		}
		return username;
	}

	/**
	 * APP_KEY must parse as a long, or Long.valueOf throws. The AuthListener registered here
	 * receives the outcome.
	 */
	public void authorizeTencent() {
		long appID = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
		String appKey = Util.getConfig().getProperty("APP_KEY_SEC");
		AuthHelper.register(context, appID, appKey, new AuthListener(this));
		AuthHelper.auth(context, "");
	}
	
	/**
	 * Without a Tencent API, the listener gets an immediate Normal failure. Otherwise an image
	 * post is chosen when pendingImage is set, and a text post when it is not.
	 */
	public void publishTencent() {
		if(this.tencentApi == null) {
			if(this.listener != null) {
				this.listener.onPublishResult(ShareChannel.TENCENT_WEIBO, ShareStatus.Normal);
			}
		} else {
			if(this.pendingImage != null) {
				new AddPicTask(this).execute(new Void[0]);
			} else {
				new AddWeiboTask(this).execute(new Void[0]);
			}
		}
	}

	/**
	 * The context must be an AppPhoneActivity, or this cast fails.
	 */
	public void initSinaAuth() {
		sinaAuth = new com.weibo.sdk.android.b.a((AppPhoneActivity) context, com.weibo.sdk.android.e.a("YOUR_SINA_APP_KEY",
				"http://www.app-site.example"));
		sinaAuth.a(new SinaAuthListener(this));
	}

	public void publishSina() {
		com.weibo.sdk.android.a.a wt = new com.weibo.sdk.android.a.a(this.sinaSession);
		ShareErrorListener lis = new ShareErrorListener(this);
		// Chooses the overload by whether pendingImage is set. With an image, its text field is
		// passed, not the bitmap.
		if (this.pendingImage == null) {
			wt.a(this.content, "0", "0", lis); // 图片地址 为空
		} else {
			wt.a(this.content, this.pendingImage.text, "0", "0", lis); // 图片地址
		}
	}
}
