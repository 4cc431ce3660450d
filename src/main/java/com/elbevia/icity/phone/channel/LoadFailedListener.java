/*
 * Retries the store list's first-page load when the failure hint it is attached to reports the
 * load-failed state.
 */
package com.elbevia.icity.phone.channel;

import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.ContentStateListener;

class LoadFailedListener implements ContentStateListener {

	final FirstPageLoader loader;

	LoadFailedListener(FirstPageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onStateChanged(ContentState state) {
		// Other state changes are ignored, so only the failure state triggers
		// StoreListView.reload.
		if (state == ContentState.Content_Loadfailed) {
			loader.owner.reload();
		}
	}

}
