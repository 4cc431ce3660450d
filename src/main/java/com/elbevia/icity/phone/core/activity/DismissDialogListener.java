/*
 * Dialog button listener that closes its dialog whichever button is pressed, holding the activity
 * that created it.
 */
package com.elbevia.icity.phone.core.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final AppPhoneActivity activity;

	DismissDialogListener(AppPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
