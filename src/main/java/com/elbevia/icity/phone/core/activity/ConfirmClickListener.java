/*
 * Button handler for showAlert: always dismisses the dialog and also finishes the activity, but
 * only when it was built with doFinish true.
 */
package com.elbevia.icity.phone.core.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final AndroidActivity activity;
	private final boolean finishOnClick;

	ConfirmClickListener(AndroidActivity activity, boolean doFinish) {
		this.activity = activity;
		finishOnClick = doFinish;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (finishOnClick) {
			this.activity.finish();
		}
	}
}
