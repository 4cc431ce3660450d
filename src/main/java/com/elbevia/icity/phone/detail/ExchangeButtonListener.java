/*
 * Handles taps on a ProductDetailView's exchange button, and only while that view allows
 * exchanging. A signed-out user triggers a login page event through the view's callback. A
 * signed-in user sees a submitting message while an ExchangeTask runs the exchange with that
 * user's details.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.ui.widget.touch.ActionListener;

/**
 * 兑换按钮点击回调
 * <p>
 * 根据当前可兑换状态和用户登录状态决定行为：
 * <ul>
 *   <li>不可兑换 -- 不处理</li>
 *   <li>未登录 -- 弹出登录界面</li>
 *   <li>已登录 -- 显示"正在提交"，启动后台兑换任务</li>
 * </ul>
 */
class ExchangeButtonListener implements ActionListener {
    /** 所属外部商品详情视图 */
    final ProductDetailView owner;

    ExchangeButtonListener(ProductDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(ActionListener action) {
        // ProductDetailView.setExchangeState keeps this flag; when it is false the tap does
        // nothing.
        if (this.owner.exchangeEnabled) {
            // 检查登录状态
            UserInfo userInfo = ContentManager.getInstance().getUserInfo();
            // With no user signed in, the login event is sent only if a callback is set; otherwise
            // the tap has no effect.
            if (userInfo == null) {
                // 未登录，弹出登录页面
                if (this.owner.callback != null) {
                    PageEvent event = new PageEvent();
                    event.type = PageEventType.PF_CONTENT_WEBSTORE_PRODUCT_USERLOGIN;
                    this.owner.callback.onPageEvent(event);
                }
                return;
            }
            // 显示加载提示，执行后台兑换
            this.owner.activity.showMessage("正在提交", true);
            // The UserInfo read at tap time is handed to the task, which uses it on the background
            // thread.
            new ExchangeTask(this, userInfo).execute(new Void[0]);
        }
    }
}
