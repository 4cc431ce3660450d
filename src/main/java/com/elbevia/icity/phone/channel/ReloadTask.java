package com.elbevia.icity.phone.channel;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.CM;

import java.util.List;

/**
 * Loads the list and the focus items for one key off the UI thread, then rebinds the panel,
 * scrolls it to the top and reloads.
 */
class ReloadTask extends AsyncTask<Void, Void, Integer> {
  final AbstractChannelView panel;
  private final boolean loadFirst, forceRefresh;
  private final String key;

  ReloadTask(AbstractChannelView panel, boolean loadFirst, String key, boolean force) {
    this.panel = panel;
    this.loadFirst = loadFirst;
    this.key = key;
    this.forceRefresh = force;
  }

  /**
   * The list comes from the network only when loadFirst is set, and the focus only when
   * forceRefresh is set; a failed network load falls back to the cache, so the maps are filled
   * from one source or the other.
   */
  protected Integer loadData(Void... params) {
    if (loadFirst) {
      if (!CM.getInstance().loadDocList(key, "0", "20")) {
        CM.getInstance().loadListFromCache(key);
      }
    } else {
      CM.getInstance().loadListFromCache(key);
    }
    if (forceRefresh) {
      if (!CM.getInstance().loadFocus(key)) {
        CM.getInstance().loadFocusFromCache(key);
      }
    } else {
      CM.getInstance().loadFocusFromCache(key);
    }
    return 0;
  }

  protected void applyResult(Integer result) {
    // Do any UI update!
    if (!key.equals(CM.getInstance().getCityName())) {
      panel.refreshList.waitingResult = false;
      return;
    }
    panel.items = (List) CM.getInstance().getListMap().get(key);
    panel.newItems = (List) CM.getInstance().getFocusMap().get(key);
    panel.updateHasMore();
    panel.notifyDataChanged();
    panel.bindItems();
    panel.scrollToTop();
    panel.loadData(panel.lastUpdateTime(key));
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
