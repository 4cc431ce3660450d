/*
 * Exit-button handler that dismisses the dialog, finishes the activity, and then resets the
 * ContentManager singleton and clears the AppConfig instance, in that order.
 */
package com.elbevia.icity.phone.core.activity;

import android.content.DialogInterface;

import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.util.AppConfig;

class ExitClickListener implements DialogInterface.OnClickListener {
	final AppPhoneActivity activity;

	ExitClickListener(AppPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.finish();
			ContentManager.reset();
			AppConfig.clearInstance();
	}
}
