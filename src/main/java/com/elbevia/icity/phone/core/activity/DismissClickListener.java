/*
 * Cancel-button handler for the base confirm dialog; it only dismisses the dialog and leaves the
 * activity running.
 */
package com.elbevia.icity.phone.core.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final AndroidActivity activity;

	DismissClickListener(AndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
