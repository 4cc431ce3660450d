/*
 * Closes the share chooser by asking the NavigationView to dismiss its popup; it does nothing
 * else.
 */
package com.elbevia.icity.phone.ui;

import android.view.View;

/**
 * The close button of the share chooser.
 */
class CloseClickListener implements View.OnClickListener {

	final NavigationView owner;

	CloseClickListener(NavigationView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismissSharePopup();
	}
}
