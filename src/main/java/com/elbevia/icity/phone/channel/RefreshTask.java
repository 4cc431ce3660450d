/*
 * Reloads the first list page and the focus items for a key off the UI thread. Each load falls
 * back to its cache if the network load fails. onPostExecute then copies both lists into the panel
 * and updates the rows, the header and the last-update text.
 */
package com.elbevia.icity.phone.channel;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.ContentManager;

import java.util.List;

class RefreshTask extends AsyncTask<Void, Void, Integer> {
  final AbstractChannelView panel;
  private final String key;

  RefreshTask(AbstractChannelView panel, String key) {
    this.panel = panel;
    this.key = key;
  }

  protected Integer loadData(Void... params) {
    // The list always restarts at offset "0" with "20" items, whatever pageSize is.
    if (!ContentManager.getInstance().loadDocList(key, "0", "20")) {
      ContentManager.getInstance().loadListFromCache(key);
    }
    if (!ContentManager.getInstance().loadFocus(key)) {
      ContentManager.getInstance().loadFocusFromCache(key);
    }
    return 0;
  }

  protected void applyResult(Integer result) {
    // Do any UI update!
    if (!key.equals(ContentManager.getInstance().getCityName())) {
      panel.refreshList.waitingResult = false;
      return;
    }
    panel.items = (List) ContentManager.getInstance().getListMap().get(key);
    panel.newItems = (List) ContentManager.getInstance().getFocusMap().get(key);
    // hasMore must be set before notifyDataChanged so the row count is right. The header is bound
    // after the rows, and waitingResult is cleared only at the end.
    panel.updateHasMore();
    panel.notifyDataChanged();
    panel.bindItems();
    panel.setLastUpdateText(panel.lastUpdateTime(key));
    panel.refreshList.waitingResult = false;
  }

  @Override
  protected Integer doInBackground(Void... params) {
    return this.loadData(params);
  }

  @Override
  protected void onPostExecute(Integer result) {
    this.applyResult(result);
  }

}
