/*
 * Posts one comment for the panel's topic off the UI thread, then reports the result. On success
 * it reloads the list without the full-screen spinner, schedules hiding the input at 1000 ms and
 * schedules a message-center refresh at 1500 ms. On failure it shows the status's url field, or a
 * fixed fallback message when there is no status.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

import com.elbevia.icity.phone.data.bean.response.DetailResponse;
import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.core.ContentManager;

class SubmitCommentTask extends AsyncTask<Void, Integer, DetailResponse> {
    CommentPanel panel;
    private final UserInfo user;
    private final String content;

    SubmitCommentTask(CommentPanel panel, UserInfo user, String content) {
        this.panel = panel;
        this.user = user;
        this.content = content;
    }

    @Override
    protected DetailResponse doInBackground(Void... params) {
        // 用户ID
        String userName = "", psw = "";
        // Without a logged-in user, an empty name and password are sent.
        if (user != null) {
            userName = user.userName;
            psw = user.hashPassword;
        }
        // 提交
        DetailResponse response = ContentManager.getInstance()
                .postComment(userName, psw, panel.topicId, content);
        return response;
    }

    @Override
    protected void onPostExecute(DetailResponse response) {
        // Only a status id of "0" counts as success.
        if (response != null && response.status != null
                && response.status.id.equals("0")) {
            panel.activity.showMessage("", false);
            // 刷新评论列表
            panel.reload(false);
            // 消息通知
            panel.postDelayed(new ShowSuccessRunnable(this), 1500);
            panel.postDelayed(new HideAfterSubmitRunnable(this), 1000);
        } else {
            if (response != null && response.status != null) {
                panel.activity.showMessage(response.status.url, false);
            } else {
                panel.activity.showMessage("-_- 网络不是很给力", false);
            }
        }
        // Every outcome schedules the message to disappear after 1000 ms.
        panel.activity.hideMessageLater(1000);
    }
}
