// Stand-in for the Baidu Push SDK's com.baidu.android.pushservice.PushManager: starts and stops
// the push service for the app. There is no push server here: the on/off state is kept in the
// app's SharedPreferences, and startWork answers, as the service does, with a bind result
// broadcast (action com.baidu.android.pushservice.action.RECEIVE, extras method="method_bind",
// int error_msg, byte[] content = {"response_params":{"appid","channel_id","user_id"}}) sent to
// the app's own receivers on the main thread.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
	private static final String PREFERENCE_NAME = "pushservice_stub";
	private static final String KEY_ENABLED = "enabled";
	private static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	/** The service's error code for invalid request parameters (here: no api key). */
	private static final int ERROR_PARAMS_NOT_VALID = 30602;

	public static void startWork(final Context context, int loginType, String apiKey) {
		final Context appContext = context.getApplicationContext();
		int error = 0;
		String content = "";
		if (apiKey == null || apiKey.length() == 0) {
			error = ERROR_PARAMS_NOT_VALID;
		} else {
			setEnabled(appContext, true);
			try {
				JSONObject params = new JSONObject();
				// The ids are hash codes of the api key and package name, so they repeat on every
				// run; the SDK's ids are issued by the push server.
				params.put("appid", String.valueOf(Math.abs((long) apiKey.hashCode())));
				params.put("channel_id", String.valueOf(Math.abs((long) appContext.getPackageName().hashCode())));
				params.put("user_id", String.valueOf(Math.abs((long) (apiKey + appContext.getPackageName()).hashCode())));
				content = new JSONObject().put("response_params", params).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		final Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(appContext.getPackageName());
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_msg", error);
		intent.putExtra("content", content.getBytes());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				appContext.sendBroadcast(intent);
			}
		});
	}

	public static void stopWork(Context context) {
		setEnabled(context.getApplicationContext(), false);
	}

	public static boolean isPushEnabled(Context context) {
		return prefs(context.getApplicationContext()).getBoolean(KEY_ENABLED, false);
	}

	private static void setEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(KEY_ENABLED, enabled).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
}
