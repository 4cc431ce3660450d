/*
 * Sends an exchange request for the owning view's product off the UI thread, then reports the
 * outcome on the UI thread. A null result or missing status shows a network message only. A status
 * other than "0" shows the text held in status.url and reloads the product. "0" shows a success
 * message and reloads the product. In every case the message is hidden one second later.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

import com.elbevia.icity.phone.a.b.model.TextResult;
import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.core.ContentManager;

/**
 * 兑换商品异步任务
 * <p>
 * 在后台从 ContentManager 发起兑换请求，根据返回结果
 * 显示成功/失败提示并刷新商品状态。
 */
class ExchangeTask extends AsyncTask {
    /** 用户信息 */
    private final UserInfo user;
    /** 所属兑换按钮监听器 */
    final ExchangeButtonListener owner;

    ExchangeTask(ExchangeButtonListener owner, UserInfo user) {
        this.owner = owner;
        this.user = user;
    }

    /** 后台发起兑换请求 */
    protected TextResult exchange(Void... paramArg) {
        // Runs on the background thread, sending the user name and hashed password captured at tap
        // time along with the view's current productId.
        return ContentManager.getInstance().createListRequest(this.user.userName, this.user.hashPassword, this.owner.owner.productId);
    }

    /** 处理兑换结果：成功则提示并刷新详情，失败则提示原因 */
    protected void applyResult(TextResult textResult) {
        // Status code "0" means success; anything else, including a null result or status, is a
        // failure.
        if (textResult == null || textResult.status == null || !textResult.status.id.equals("0")) {
            // A null result or status means no usable reply, so nothing is reloaded.
            if (textResult == null || textResult.status == null) {
                this.owner.owner.activity.showMessage("-_- 网络不是很给力", false);
            } else {
                this.owner.owner.activity.showMessage(textResult.status.url, false);
                // The product is reloaded without the progress view, so stock and limit refresh in
                // place.
                this.owner.owner.loadProduct(this.owner.owner.productId, false);
            }
        } else {
            this.owner.owner.activity.showMessage("兑换成功", false);
            this.owner.owner.loadProduct(this.owner.owner.productId, false);
        }
        this.owner.owner.activity.hideMessageLater(1000L);
    }

    @Override
    protected Object doInBackground(Object... objarg) {
        return exchange((Void[]) objarg);
    }

    @Override
    protected void onPostExecute(Object obj) {
        applyResult((TextResult) obj);
    }
}
