/*
 * Connects the failure hint back to loading. When the hint reports the failed state, it asks the
 * task's ProductDetailView to load the same product again with the error hint on.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.ContentStateListener;

/**
 * Retries the product load after the failure hint reports its state.
 */
class ProductRetryListener implements ContentStateListener {
	/**
	 * An AsyncTask can run only once, so this task is used only to reach its owner and the product
	 * id.
	 */
	final ProductLoadTask task;

	ProductRetryListener(ProductLoadTask task) {
		this.task = task;
	}

	@Override
	public void onStateChanged(ContentState state) {
		// Only the load-failed state triggers a new load, and that load again shows the hint if it
		// fails.
		if (state == ContentState.Content_Loadfailed) {
			task.owner.loadProduct(task.owner.productId, true);
		}
	}
}
