// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.b.a (obfuscated SsoHandler): sign-in
// through the Sina Weibo client. No client or server is involved: a(g) signs the user in at once
// and answers the listener on the main thread with a(Bundle): access_token (fresh), expires_in
// ("604800" seconds) and a numeric uid derived from the user name, the Java system property
// stub.weibo.sina.name (default 新浪微博用户).
package com.weibo.sdk.android.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.e;
import com.weibo.sdk.android.g;

import java.util.UUID;

public class a {
	private final Activity activity;
	private final e weibo;

	public a(Activity activity, e weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	/** authorize(listener). */
	public void a(final g listener) {
		final Bundle values = new Bundle();
		values.putString("access_token", "2.00" + UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "604800");
		String name = System.getProperty("stub.weibo.sina.name", "新浪微博用户");
		values.putString("uid", String.valueOf(1000000000L + Math.abs((long) name.hashCode()) % 1000000000L));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(values);
			}
		});
	}

	/**
	 * authorizeCallBack: takes the Sina client's activity result (request code 32973). The
	 * stand-in starts no activity, so there is never a result to take.
	 */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
