/*
 * Reloads the first page of messages through ContentManager, passing offset 0 and true as its last
 * argument. It then refreshes MessageView just as the latest-load does and clears the pending-push
 * state. MessageView.loadAndClearPush starts it when the stored push flag is "true". The flag, the
 * push listeners and the notifications are reset only on success, so a failed load leaves the flag
 * set and the next loadInitialData takes this path again.
 */
package com.elbevia.icity.phone.detail;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.util.AppConfig;

import java.util.List;
import java.util.Map;

class MarkReadTask extends AsyncTask
{
    final MessageView owner;

    protected Integer markPushRead(Void... params) {
        boolean result;
        result = ContentManager.getInstance().loadMessages(String.valueOf(0),
                String.valueOf(MessageView.pageSize),
                true);
        return result ? 0 : 1;
    }

    protected void onMarked(Integer result) {
        owner.loading = false;
        owner.loadingView.setVisibility(View.GONE);
        if (result == 0) {
            Map map = ContentManager.getInstance().getContentMap();
            owner.newsList = (List) map.get("map.key.news.push");
            owner.updateHasMore();
            owner.notifyAdapter();
            owner.listView.setSelection(owner.listView.getAdapter().getCount() - 1);

            // 将消息标记为已读，并通知监听器
            AppConfig appConfig = AppConfig.getInstance(owner.activity);
            // Storing "false" sends later loadInitialData calls to loadLatest instead of this
            // task.
            appConfig.putValue("has.newspush.message", "false", true);
            ContentManager.getInstance().notifyPushListeners();

            // 消除所有通知
            NotificationManager notifyMgr = (NotificationManager) owner.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted.
            notifyMgr.cancelAll();

        }
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return markPushRead((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onMarked((Integer) result);
    }

    MarkReadTask(MessageView messageView)
    {
        this.owner = messageView;
    }
}
