/*
 * Loads the cached push messages through ContentManager in AsyncTask's background step. On success
 * it refreshes MessageView's list and scrolls to its last row. MessageView.loadLatest starts it
 * after setting loading, and onLoaded clears that flag and hides the overlay even when the load
 * fails.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;
import android.view.View;

import com.elbevia.icity.phone.core.ContentManager;

import java.util.List;
import java.util.Map;

class LoadLatestTask extends AsyncTask
{
    final MessageView owner;

    protected Integer fetchLatest(Void... params) {
        boolean re;
        re = ContentManager.getInstance().loadNewsPushCache();
        return re ? 0 : 1;
    }

    protected void onLoaded(Integer result) {
        owner.loading = false;
        owner.loadingView.setVisibility(View.GONE);
        if (result == 0) {
            Map map = ContentManager.getInstance().getContentMap();
            owner.newsList = (List) map.get("map.key.news.push");
            owner.updateHasMore();
            owner.notifyAdapter();
            // The adapter shows newsList in reverse order, so its last position holds list index
            // 0.
            owner.listView.setSelection(owner.listView.getAdapter().getCount() - 1);
        }
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        // The cast needs the argument array itself to be a Void[], which MessageView's execute(new
        // Void[0]) supplies.
        return fetchLatest((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onLoaded((Integer) result);
    }

    LoadLatestTask(MessageView messageView)
    {
        this.owner = messageView;
    }
}
