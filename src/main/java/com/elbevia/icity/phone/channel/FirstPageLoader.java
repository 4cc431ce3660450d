/*
 * Loads page one of the product list for a full-screen first load started by StoreListView.reload.
 * The fetch runs off the UI thread. On the UI thread the loader removes the progress view and
 * drops the result if the area code has changed meanwhile. It then either installs the entries or
 * shows a failure hint whose listener retries.
 */
package com.elbevia.icity.phone.channel;

import android.os.AsyncTask;
import android.view.View;

import com.elbevia.icity.phone.a.b.result.ListResponse;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.ProgressView;

class FirstPageLoader extends AsyncTask<Void, Void, ListResponse> {

	private final String currentKey;
	final StoreListView owner;
	
	FirstPageLoader(StoreListView owner, String currentKey){
		this.owner=owner;
		this.currentKey = currentKey;
	}
	@Override
	protected ListResponse doInBackground(Void... params) {
		// Always page "1"; paging beyond the first page is NextPageLoader's job.
		return ContentManager.getInstance().getProductList("1");
	}
	@Override
	protected void onPostExecute(ListResponse response) {
		ProgressView.removeProgressView(owner);
		// currentKey is the area code captured when the load started, so a reply for an area the
		// user has left is discarded; loading is still cleared so later loads are not blocked.
		if (!currentKey.equals(ContentManager.getInstance().getAreaCode())){
			owner.refreshList.loading = false;
			return;
		}
		// A non-null response whose status id is "0" counts as success; anything else, including a
		// null body, takes the failure branch.
		if (response != null && response.status != null && response.status.id.equals("0")){
			owner.storeItems = response.entries;
			owner.refreshList.setVisibility(View.VISIBLE);
			owner.updateHasMore();
			owner.notifyDataChanged();
			owner.scrollToTop();
			owner.setLastUpdateText(owner.formatRefreshTime());
			owner.refreshList.loading = false;
		} else {
			// LoadFailedListener calls StoreListView.reload when the hint reports the load-failed
			// state, which restarts this whole first-page sequence.
			HintView.showHintView(owner, ContentState.Content_Loadfailed, new LoadFailedListener(this));
			owner.refreshList.loading = false;
		}
	}

}
