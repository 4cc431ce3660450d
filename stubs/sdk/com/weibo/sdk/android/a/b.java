// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.a.b (obfuscated UsersAPI): the user-info
// call. Nothing is sent: a(uid, listener) answers on the main thread with
// {"id","idstr","name","screen_name"}, the name being the Java system property
// stub.weibo.sina.name (default 新浪微博用户); without a valid session it answers a(l) with
// error_code 21332 (invalid token).
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.net.g;

import org.json.JSONException;
import org.json.JSONObject;

public class b {
	private final a_2 session;

	public b(a_2 session) {
		this.session = session;
	}

	/** show(uid, listener). */
	public void a(long uid, g listener) {
		String response = null;
		String error = null;
		try {
			if (session == null || !session.a()) {
				error = new JSONObject().put("error_code", "21332").put("error", "invalid_access_token").toString();
			} else {
				String name = System.getProperty("stub.weibo.sina.name", "新浪微博用户");
				response = new JSONObject().put("id", uid).put("idstr", String.valueOf(uid)).put("name", name)
						.put("screen_name", name).toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		a.post(listener, response, error);
	}
}
