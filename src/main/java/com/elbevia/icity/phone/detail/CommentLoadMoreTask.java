/*
 * Fetches the next page of an article's comments off the main thread and appends it to the panel's
 * list, then refreshes the panel and clears its loading flag.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

import com.elbevia.icity.phone.data.bean.response.ListResponse;
import com.elbevia.icity.phone.core.ContentManager;

class CommentLoadMoreTask extends AsyncTask<Void, Integer, ListResponse> {
    CommentPanel panel;

    CommentLoadMoreTask(CommentPanel panel) {
        this.panel = panel;
    }

    /**
     * The page number is lastCount / PAGE_SIZE + 1; for example, with 20 loaded and a page size of
     * 10 it asks for page 3, and 25 loaded also gives page 3.
     */
    @Override
    protected ListResponse doInBackground(Void... params) {
        // 计算请求
        String current = (panel.lastCount / CommentPanel.PAGE_SIZE + 1) + "";
        // 请求数据
        ListResponse response = ContentManager.getInstance().getCommentList(
                panel.topicId, current);
        return response;
    }

    @Override
    protected void onPostExecute(ListResponse response) {
        if (response != null && response.status != null
                && response.status.id.equals("0")) {
            panel.comments.addAll(response.list);
        }
        // These steps run even on a null or failed reply, so isLoading is always reset.
        panel.updateLoadMoreFlag();
        panel.refreshAdapter();
        panel.isLoading = false;
    }
}
