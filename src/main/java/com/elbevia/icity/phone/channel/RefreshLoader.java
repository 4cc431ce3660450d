/*
 * Performs pull-to-refresh for StoreListView: fetches page one off the UI thread and, if the area
 * code is unchanged, replaces the list on success. refresh has already reset loadedCount to 0
 * before this runs. Whatever the outcome, hasMore is recomputed, the adapter is notified, the
 * update time is set and loading is released.
 */
package com.elbevia.icity.phone.channel;

import android.os.AsyncTask;

import com.elbevia.icity.phone.a.b.result.ListResponse;
import com.elbevia.icity.phone.core.ContentManager;

/**
 * Pull-to-refresh: refetches page one and replaces storeItems on success.
 */
class RefreshLoader extends AsyncTask<Void, Void, ListResponse> {

	final StoreListView owner;
	private final String currentKey;
	RefreshLoader(StoreListView owner, String currentKey){
		this.owner=owner;
		this.currentKey = currentKey;
	}

	@Override
	protected ListResponse doInBackground(Void ... params) {
		// Refresh always restarts from the first page.
		String pageIndex = "" + 1;
		return ContentManager.getInstance().getProductList(pageIndex);
	}
	@Override
	protected void onPostExecute(ListResponse result) {
		// The result is ignored if the area changed since the refresh began; loading is still
		// released so another load can start.
		if (!currentKey.equals(ContentManager.getInstance().getAreaCode())){
			owner.refreshList.loading = false;
			return;
		}
		if (result != null && result.status != null && result.status.id.equals("0")){
			// On failure the old storeItems stays shown.
			owner.storeItems = result.entries;
		}
		// Because loadedCount is 0 here, a full first page keeps hasMore true; with pageSize 20
		// and 20 entries, hasMore becomes true and loadedCount becomes 20.
		owner.updateHasMore();
		owner.notifyDataChanged();
		owner.setLastUpdateText(owner.formatRefreshTime());
		owner.refreshList.loading = false;
	}

}
