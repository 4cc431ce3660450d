/*
 * Reloads the WebPageClient's page when the load-failed hint reports its state; every other state
 * is ignored.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.ContentStateListener;

class WebPageRetryListener implements ContentStateListener {

	WebPageRetryListener(WebPageClient client) {
		this.client = client;
	}

	@Override
	public void onStateChanged(ContentState state) {
		if (state == ContentState.Content_Loadfailed) {
			client.page.reload();
		}
	}

	/**
	 * Holds the page that is reloaded on retry.
	 */
	final WebPageClient client;

}
