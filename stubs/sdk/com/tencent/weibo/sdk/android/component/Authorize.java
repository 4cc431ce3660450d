// Stand-in for the Tencent Weibo SDK's com.tencent.weibo.sdk.android.component.Authorize: the
// SDK's web sign-in screen, used when single sign-on is not available. No page is loaded: it
// signs the user in at once, stores the values the SDK stores (Util: NICK URL-encoded,
// ACCESS_TOKEN, OPEN_ID, OPEN_KEY, EXPIRES_IN, AUTHORIZETIME in seconds, CLIENT_ID) and closes.
// The nick is the Java system property stub.weibo.tencent.nick (default 腾讯微博用户).
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.api.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class Authorize extends Activity {
	private static final long EXPIRES_IN_SECONDS = 7L * 24 * 3600;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String nick = System.getProperty("stub.weibo.tencent.nick", "腾讯微博用户");
		try {
			nick = URLEncoder.encode(nick, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Util.saveSharePersistent(this, "NICK", nick);
		Util.saveSharePersistent(this, "ACCESS_TOKEN", UUID.randomUUID().toString().replace("-", ""));
		Util.saveSharePersistent(this, "OPEN_ID", UUID.randomUUID().toString().replace("-", "").toUpperCase());
		Util.saveSharePersistent(this, "OPEN_KEY", UUID.randomUUID().toString().replace("-", ""));
		Util.saveSharePersistent(this, "EXPIRES_IN", String.valueOf(EXPIRES_IN_SECONDS));
		Util.saveSharePersistent(this, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000));
		Util.saveSharePersistent(this, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
		finish();
	}
}
