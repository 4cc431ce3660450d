/*
 * Confirm-button handler for the base confirm dialog: it dismisses the dialog and finishes the
 * activity.
 */
package com.elbevia.icity.phone.core.activity;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	final AndroidActivity activity;

	FinishClickListener(AndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
