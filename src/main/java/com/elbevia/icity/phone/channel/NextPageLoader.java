/*
 * Fetches the next page of products for StoreListView.loadMore off the UI thread and appends it on
 * success. The area code captured at the start must still match when the result arrives, or the
 * result is dropped. hasMore is recomputed after every completed load, and the loading flag is
 * always released.
 */
package com.elbevia.icity.phone.channel;

import android.os.AsyncTask;

import com.elbevia.icity.phone.a.b.result.ListResponse;
import com.elbevia.icity.phone.core.ContentManager;

/**
 * Appends the next page to storeItems if the area code is unchanged.
 */
class NextPageLoader extends AsyncTask<Void, Void, ListResponse> {

	final StoreListView owner;
	private final String currentKey;
	NextPageLoader(StoreListView owner, String currentKey){
		this.owner=owner;
		this.currentKey = currentKey;
	}

	@Override
	protected ListResponse doInBackground(Void... params) {
		// The page number is derived from how many entries are already loaded: with loadedCount 40
		// and pageSize 20 it requests page "3".
		String pageIndex = "" + (owner.loadedCount/owner.pageSize + 1);
		return ContentManager.getInstance().getProductList(pageIndex);
	}
	@Override
	protected void onPostExecute(ListResponse result) {
		// A reply for an area the user has since left is dropped, but loading is still cleared.
		if (!currentKey.equals(ContentManager.getInstance().getAreaCode())){
			owner.refreshList.loading = false;
			return;
		}
		if (result != null && result.status != null && result.status.id.equals("0")){
			// Only a status id of "0" appends entries; a failed page leaves storeItems unchanged.
			owner.storeItems.addAll(result.entries);
		}
		// After a failed page, loadedCount already equals the list size, so updateHasMore sets
		// hasMore false and the footer row goes away.
		owner.updateHasMore();
		owner.notifyDataChanged();
		owner.setLastUpdateText(owner.formatRefreshTime());
		owner.refreshList.loading = false;
	}

}
