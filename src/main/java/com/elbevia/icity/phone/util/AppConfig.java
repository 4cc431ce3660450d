/*
 * One shared wrapper over a private SharedPreferences file that holds string settings. getInstance
 * creates it lazily under the class lock and keeps it until clearInstance. getValue and putValue
 * read and write single keys.
 */
package com.elbevia.icity.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings (device id, active id, signed-in user name, push switches...),
 * kept in the app's SharedPreferences.
 */
public class AppConfig {
	private static final String PREFERENCE_NAME = "app_config";
	private static AppConfig instance;

	private final SharedPreferences preferences;

	private AppConfig(Context context) {
		// The application context is kept, so the singleton holds on to no activity.
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized AppConfig getInstance(Context context) {
		if (instance == null) {
			instance = new AppConfig(context);
		}
		return instance;
	}

	public static synchronized void clearInstance() {
		// Only the cached object is dropped. The stored values stay in the file, and the next
		// getInstance reads them again.
		instance = null;
	}

	// Returns null when the key has never been stored.
	public String getValue(String key) {
		return preferences.getString(key, null);
	}

	// commit true writes synchronously; false writes in the background.
	public void putValue(String key, String value, boolean commit) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
