/*
 * Runs a search off the UI thread: the background step records the keyword in history and asks the
 * content manager for the first page, mapping success to 0 and failure to 1. Back on the UI thread
 * it shows the results and fades the overlay, and when nothing was found it shows a message for
 * one second.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;
import android.view.View;

import com.elbevia.icity.phone.core.ContentManager;

import java.util.List;

class SearchTask extends AsyncTask<Void, Void, Integer> {

    final SearchPanel panel;
    private final String keyword;

    SearchTask(SearchPanel panel, String keyword) {
        this.panel = panel;
        this.keyword = keyword;
    }

    protected Integer runSearch(Void... params) {
        panel.addHistory(keyword);

        return ContentManager.getInstance().loadFirstPage("1", keyword) ? 0 : 1;

    }

    protected void onSearchResult(Integer retCode) {
        panel.resultList.setVisibility(View.VISIBLE);
        panel.emptyView.fadeOut();

        if (retCode == 0) {
            panel.results = (List) ContentManager.getInstance().getContentMap().get("map.key.search");
            panel.refreshResults();
        }

        // The message appears on failure and also on a success whose list is null or empty.
        if (1 == retCode || panel.results == null || panel.results.size() < 1) {
            panel.activity.showMessage("没有搜索到结果", false);
            panel.activity.hideMessageLater(1000L);
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return runSearch(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onSearchResult(result);
    }
}
