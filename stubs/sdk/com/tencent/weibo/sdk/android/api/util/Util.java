// Stand-in for the Tencent Weibo SDK's com.tencent.weibo.sdk.android.api.util.Util: the SDK's
// stored sign-in values (SharedPreferences "ANDROID_SDK", as the SDK keeps them) and its
// configuration (APP_KEY must be numeric; the values here are placeholders like the app's other
// SDK keys).
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Properties;

public class Util {
	private static final String PREFERENCE_NAME = "ANDROID_SDK";
	private static Properties config;

	public static String getSharePersistent(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void clearSharePersistent(Context context) {
		prefs(context).edit().clear().commit();
	}

	public static synchronized Properties getConfig() {
		if (config == null) {
			config = new Properties();
			config.setProperty("APP_KEY", "801000000");
			config.setProperty("APP_KEY_SEC", "YOUR_TENCENT_APP_SECRET");
			config.setProperty("REDIRECT_URI", "http://www.app-site.example");
		}
		return config;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
}
