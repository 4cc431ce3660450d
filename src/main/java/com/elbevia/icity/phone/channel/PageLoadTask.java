/*
 * Loads the next page of a channel list off the UI thread. doInBackground asks ContentManager for
 * pageSize docs starting at panel.loadedCount, and falls back to the cache if that load fails.
 * onPostExecute copies the stored list for the key into the panel and redraws it.
 */
package com.elbevia.icity.phone.channel;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.ContentManager;

import java.util.List;

class PageLoadTask extends AsyncTask<Void, Void, Integer> {
  final AbstractChannelView panel;
  private final String key;

  PageLoadTask(AbstractChannelView panel, String key) {
    this.panel = panel;
    this.key = key;
  }

  protected Integer loadPage(Void... params) {
    if (!ContentManager.getInstance().loadDocList(key, String.valueOf(panel.loadedCount),
        String.valueOf(AbstractChannelView.pageSize))) {
      ContentManager.getInstance().loadListFromCache(key);
    }
    // The returned value is constant and applyResult does not read it.
    return 1;
  }

  protected void applyResult(Integer result) {
    // Do any UI update!
    if (!key.equals(ContentManager.getInstance().getCityName())) {
      panel.refreshList.waitingResult = false;
      return;
    }
    // An unchecked raw cast; the map's value for the key replaces the whole list, not just the new
    // page.
    panel.items = (List) ContentManager.getInstance().getListMap().get(key);
    // hasMore is updated before the redraw so that getCount counts the load-more row correctly.
    panel.updateHasMore();
    panel.notifyDataChanged();
    panel.setLastUpdateText(panel.lastUpdateTime(key));
    // Cleared last, once the panel shows the new data.
    panel.refreshList.waitingResult = false;
  }

  @Override
  protected Integer doInBackground(Void... params) {
    return this.loadPage(params);
  }

  @Override
  protected void onPostExecute(Integer result) {
    this.applyResult(result);
  }

}
