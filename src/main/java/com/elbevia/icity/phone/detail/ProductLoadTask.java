/*
 * Runs the product detail request for owner.productId on a background thread through
 * ContentManager. Back on the UI thread it removes the progress view and then fills the
 * ProductDetailView. When the load fails and the flag allows it, it shows a load-failed hint
 * instead, whose retry starts a fresh load. All results are written into the owner's fields.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;
import android.view.View;

import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.a.b.result.ContentResponse;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.ProgressView;

/**
 * Loads the product detail for owner.productId off the UI thread and fills the detail view on
 * success. On failure it may show a retry hint.
 */
class ProductLoadTask extends AsyncTask<Void, Void, ContentResponse> {
	final ProductDetailView owner;
	/**
	 * Whether a failure shows the retry hint; retries started from the hint always pass true.
	 */
	private final boolean showErrorOnFail;

	ProductLoadTask(ProductDetailView owner, boolean showError) {
		this.owner = owner;
		showErrorOnFail = showError;
	}

	@Override
	protected ContentResponse doInBackground(Void... params) {
		// A missing user is not an error: the request is still sent, with an empty user name.
		UserInfo user = ContentManager.getInstance().getUserInfo();
		// Stays empty when ContentManager has no user.
		String userName = "";
		if (null != user) {
			userName = user.userName;
		}
		return ContentManager.getInstance().getProductDetail(owner.productId, userName);
	}

	@Override
	protected void onPostExecute(ContentResponse result) {
		// The progress view is removed first, so that it goes away on both success and failure.
		ProgressView.removeProgressView(owner.contentContainer);
		// A status code of "0" is the only value treated as success.
		if ((null != result) && (null != result.status)
				&& (result.status.id.equals("0"))) {
			// owner.product is set before the binding steps below run.
			owner.product = result.content;
			// The scroll view is made visible only on success.
			owner.scrollView.setVisibility(View.VISIBLE);
			owner.bindProduct();
			owner.refreshUserPoints();
			owner.addDetailRow();
		} else {
			// When the flag is off, a failed load stays silent and leaves the content area empty.
			if (showErrorOnFail) {
				// The hint's listener wraps this task, so the retry reaches the same owner and
				// product.
				HintView.showHintView(owner.contentContainer,
						ContentState.Content_Loadfailed, new ProductRetryListener(this));
			}
		}
	}
}
