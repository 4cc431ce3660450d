/*
 * Loads a channel's list and focus items off the UI thread, with two flags that choose network or
 * cache. onPostExecute applies them to the panel like a refresh, then scrolls back to the top.
 */
package com.elbevia.icity.phone.channel;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.ContentManager;

import java.util.List;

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

  protected Integer loadData(Void... params) {
    // With loadFirst, the first 20 items come from the network, with cache as a fallback; without
    // it, they come from the cache only.
    if (loadFirst) {
      if (!ContentManager.getInstance().loadDocList(key, "0", "20")) {
        ContentManager.getInstance().loadListFromCache(key);
      }
    } else {
      ContentManager.getInstance().loadListFromCache(key);
    }
    // forceRefresh makes the same choice for focus items. For example, loadFirst false with
    // forceRefresh true reads the list from the cache but fetches the focus items.
    if (forceRefresh) {
      if (!ContentManager.getInstance().loadFocus(key)) {
        ContentManager.getInstance().loadFocusFromCache(key);
      }
    } else {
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
    panel.updateHasMore();
    panel.notifyDataChanged();
    panel.bindItems();
    // Scrolls to the top only after the rows and header are rebound, so the new list starts from
    // its first row.
    panel.scrollToTop();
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
