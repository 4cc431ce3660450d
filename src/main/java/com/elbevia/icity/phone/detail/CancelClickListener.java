/*
 * Handles the dialog's cancel button by only dismissing the dialog; no data is touched and the
 * owner is not used.
 */
package com.elbevia.icity.phone.detail;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final CacheManagerView owner;

	CancelClickListener(CacheManagerView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
