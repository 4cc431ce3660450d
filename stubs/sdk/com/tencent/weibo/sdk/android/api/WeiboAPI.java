// Stand-in for the Tencent Weibo SDK's com.tencent.weibo.sdk.android.api.WeiboAPI: posting and
// the token expiry check. Nothing is sent: a post answers the callback on the main thread with a
// ModelResult whose JSON is {"ret":0,"msg":"ok","data":{"id","time"}}; without an access token
// the JSON is {"ret":3,...} (not signed in).
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboAPI {
	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	/**
	 * True when the stored token (Util AUTHORIZETIME + EXPIRES_IN, in seconds) has run out. Missing
	 * values throw NumberFormatException.
	 */
	public boolean isAuthorizeExpired(Context context) {
		long authorizeTime = Long.parseLong(Util.getSharePersistent(context, "AUTHORIZETIME"));
		long expiresIn = Long.parseLong(Util.getSharePersistent(context, "EXPIRES_IN"));
		return System.currentTimeMillis() / 1000 >= authorizeTime + expiresIn;
	}

	/** Posts a text with a picture; format, position, flags and resultType are not needed here. */
	public void addPic(Context context, String content, String format, double longitude, double latitude,
			Bitmap picture, int syncflag, int compatibleflag, HttpCallback callback, Class<?> resultClass,
			int resultType) {
		post(callback);
	}

	/** Posts a text; format, position, flags and resultType are not needed here. */
	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> resultClass, int resultType) {
		post(callback);
	}

	private void post(final HttpCallback callback) {
		JSONObject reply = new JSONObject();
		try {
			String token = account == null ? null : account.getAccessToken();
			if (token == null || token.length() == 0) {
				reply.put("ret", 3).put("errcode", 36).put("msg", "access token invalid");
			} else {
				long now = System.currentTimeMillis();
				JSONObject data = new JSONObject();
				data.put("id", String.valueOf(now));
				data.put("time", now / 1000);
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
