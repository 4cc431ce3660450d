package com.elbevia.icity.phone.channel;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.CM;

import java.util.List;

/**
 * Pull-to-refresh always asks the network for the first 20 list entries and the focus items,
 * falling back to the cache on failure.
 */
class RefreshTask extends AsyncTask<Void, Void, Integer> {
  final AbstractChannelView panel;
  private final String key;

  RefreshTask(AbstractChannelView panel, String key) {
    this.panel = panel;
    this.key = key;
  }

  protected Integer loadData(Void... params) {
    if (!CM.getInstance().loadDocList(key, "0", "20")) {
      CM.getInstance().loadListFromCache(key);
    }
    if (!CM.getInstance().loadFocus(key)) {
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
