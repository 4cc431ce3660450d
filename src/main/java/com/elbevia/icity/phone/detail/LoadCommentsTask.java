/*
 * Fetches the first page of comments for the panel's topic in the background and installs it on
 * the UI thread. It replaces panel.comments, recomputes hasMore, refreshes the adapter and scrolls
 * to the top. Every path clears isLoading so that later loads can start.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;
import android.view.View;

import com.elbevia.icity.phone.data.bean.response.ListResponse;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.ProgressView;

class LoadCommentsTask extends AsyncTask<Void, Integer, ListResponse> {
    CommentPanel panel;
    /**
     * True for full-screen loads; failure and empty hints are shown only then.
     */
    private final boolean refresh;

    LoadCommentsTask(CommentPanel panel, boolean refresh) {
        this.panel = panel;
        this.refresh = refresh;
    }

    @Override
    protected ListResponse doInBackground(Void... params) {
        // 请求数据
        String current = "1";
        // Always requests page "1", so a reload replaces the whole list rather than appending to
        // it.
        ListResponse response = ContentManager.getInstance().getCommentList(
                panel.topicId, current);
        return response;
    }

    @Override
    protected void onPostExecute(ListResponse response) {
        // 去掉加载进度条
        ProgressView.removeProgressView(panel.loadingView);
        // 请求失败
        if (response == null || response.status == null
                || !response.status.id.equals("0")) {
            // A background reload that fails keeps the old list on screen and shows no hint.
            if (refresh) {
                HintView.showHintView(panel.loadingView,
                        ContentState.Content_Loadfailed,
                        new LoadFailedRetryListener(this));
            }
            panel.isLoading = false;
            return;
        }
        // 数据
        panel.comments = response.list;
        // 数据为空
        if (panel.comments == null || panel.comments.size() < 1) {
            if (refresh) {
                HintView.showHintView(panel.loadingView,
                        ContentState.Content_CommentEmpty, null);
            }
            panel.isLoading = false;
            return;
        }
        // 显示列表
        panel.list.setVisibility(View.VISIBLE);
        // 检查是否有更多数据
        panel.updateLoadMoreFlag();
        // 刷新适配器
        panel.refreshAdapter();
        // 滚动到顶部
        panel.list.setSelection(0);
        panel.isLoading = false;
    }
}
