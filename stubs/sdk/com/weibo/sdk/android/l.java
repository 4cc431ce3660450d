// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.l (obfuscated WeiboException): an API
// error; its message is the server's error JSON, e.g. {"error_code":"21332","error":"..."}.
package com.weibo.sdk.android;

public class l extends Exception {
	public l(String message) {
		super(message);
	}
}
