// Stand-in for the Tencent Weibo SDK's com.tencent.weibo.sdk.android.component.sso.AuthHelper:
// single sign-on through the Tencent Weibo client. No client or server is involved: auth()
// signs the user in at once and answers the registered listener on the main thread with
// onAuthPassed(name, token): a fresh access token and open id, valid for 7 days. The account
// name is the Java system property stub.weibo.tencent.nick (default 腾讯微博用户).
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AuthHelper {
	private static final long EXPIRES_IN_SECONDS = 7L * 24 * 3600;
	private static OnAuthListener listener;

	public static void register(Context context, long appId, String appSecret, OnAuthListener authListener) {
		listener = authListener;
	}

	public static void auth(Context context, String reserver) {
		final OnAuthListener target = listener;
		if (target == null) {
			return;
		}
		final WeiboToken token = new WeiboToken();
		token.accessToken = UUID.randomUUID().toString().replace("-", "");
		token.openID = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		token.expiresIn = EXPIRES_IN_SECONDS;
		final String name = System.getProperty("stub.weibo.tencent.nick", "腾讯微博用户");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onAuthPassed(name, token);
			}
		});
	}
}
