/*
 * Reacts to the news-push switch: it saves "on" or "off" under is.on.newspush, then starts or
 * stops push on the page's activity to match.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.ui.widget.ToggleListener;
import com.elbevia.icity.phone.util.AppConfig;

class NewsPushSwitchListener implements ToggleListener {

	final SettingsAdapter adapter;
	private final AppConfig prefs;
	
	NewsPushSwitchListener(final SettingsAdapter adapter, final AppConfig config) {
		this.adapter = adapter;
		this.prefs = config;
	}
	
	@Override
	public void onCheckedChanged(boolean isChecked) {
		String val = isChecked ? "on" : "off";
		// bindRow reads this same key to set the switch position the next time the row is bound.
		this.prefs.putValue("is.on.newspush", val, true);
		if (isChecked) {
			adapter.page.activity.startPush();
		}
		else {
			adapter.page.activity.stopPush();
		}
	}

}
