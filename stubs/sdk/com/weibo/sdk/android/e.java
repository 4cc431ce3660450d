// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.e (obfuscated Weibo): the app's
// registration, its app key and redirect URL.
package com.weibo.sdk.android;

public class e {
	private final String appKey;
	private final String redirectUrl;

	private e(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	/** Weibo.getInstance(appKey, redirectUrl). */
	public static e a(String appKey, String redirectUrl) {
		return new e(appKey, redirectUrl);
	}
}
