/*
 * Fetches the next page of messages, starting at the offset owner.lastCount. On success it
 * refreshes MessageView's list and keeps the view near its old place. MessageView.loadMore starts
 * it without showing the overlay, so only the loading flag is cleared here.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.ContentManager;

import java.util.List;
import java.util.Map;

class LoadMoreTask extends AsyncTask
{
    final MessageView owner;

    protected Integer fetchMore(Void... params)
    {
        boolean result;
        result = ContentManager.getInstance().loadMessages(String.valueOf(owner.lastCount),
                String.valueOf(MessageView.pageSize),
                false);
        return result ? 0 : 1;
    }

    protected void onMoreLoaded(Integer result) {
        // On failure hasMore keeps its value, so scrolling back to the top tries again.
        owner.loading = false;
        if (result == 0) {
            Map map = ContentManager.getInstance().getContentMap();
            owner.newsList = (List) map.get("map.key.news.push");
            // This must be read before updateHasMore, which overwrites lastCount. Example: with 10
            // rows before and 20 after, this is 10, and with the loading row at position 0,
            // position 10 shows list index 20-1-9 = 10.
            int curScroll = owner.newsList.size() - owner.lastCount;
            owner.updateHasMore();
            owner.notifyAdapter();
            owner.listView.setSelection(curScroll);
        }
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return fetchMore((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onMoreLoaded((Integer) result);
    }

    LoadMoreTask(MessageView messageView)
    {
        this.owner = messageView;
    }
}
