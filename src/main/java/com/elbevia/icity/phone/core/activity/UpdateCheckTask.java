/*
 * Runs once on a Timer thread after startup and checks for a new version unless
 * "update.notification" holds something other than "on". A missing setting is first saved as "on",
 * so the first run both stores the default and checks.
 */
package com.elbevia.icity.phone.core.activity;

import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.util.AppConfig;

import java.util.TimerTask;

class UpdateCheckTask extends TimerTask {
	final AppPhoneActivity activity;

	UpdateCheckTask(AppPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppConfig config = AppConfig.getInstance(activity);
		String updateNotify = config.getValue("update.notification");
		if (updateNotify == null || updateNotify.equals("on")) {
			if (updateNotify == null) {
				config.putValue("update.notification", "on", true);
			}
			ContentManager.getInstance().checkVersion(true);
		}
	}
}
