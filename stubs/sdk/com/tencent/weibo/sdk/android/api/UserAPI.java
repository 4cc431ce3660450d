// Stand-in for the Tencent Weibo SDK's com.tencent.weibo.sdk.android.api.UserAPI: the user-info
// call. Nothing is sent: getUserInfo answers the callback on the main thread with a ModelResult
// whose JSON is {"ret":0,"msg":"ok","data":{"name","nick","openid"}}, the nick being the Java
// system property stub.weibo.tencent.nick (default 腾讯微博用户); without an access token the
// JSON is {"ret":3,...} (not signed in).
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAPI {
	private final AccountModel account;

	public UserAPI(AccountModel account) {
		this.account = account;
	}

	/** format and resultType are accepted as the SDK takes them; the answer is always JSON. */
	public void getUserInfo(Context context, String format, final HttpCallback callback, Class<?> resultClass,
			int resultType) {
		JSONObject reply = new JSONObject();
		try {
			String token = account == null ? null : account.getAccessToken();
			if (token == null || token.length() == 0) {
				reply.put("ret", 3).put("errcode", 36).put("msg", "access token invalid");
			} else {
				String nick = System.getProperty("stub.weibo.tencent.nick", "腾讯微博用户");
				JSONObject data = new JSONObject();
				data.put("name", nick);
				data.put("nick", nick);
				data.put("openid", Util.getSharePersistent(context, "OPEN_ID"));
				reply.put("ret", 0).put("errcode", 0).put("msg", "ok").put("data", data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final ModelResult result = new ModelResult(reply, null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
