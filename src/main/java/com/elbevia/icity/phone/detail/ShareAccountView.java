/*
 * Screen that lists the share accounts and their bind state, and the ShareListener that hears back
 * from the share service. BindButtonTouchListener registers it before starting authorization.
 * onAuthPassed shows a progress message, and onAuthSuccess and onInfoFailed start the tasks that
 * report the result. The success task refreshes the list so updateBindState shows the bound name.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.core.weibo.ShareChannel;
import com.elbevia.icity.phone.core.weibo.ShareListener;
import com.elbevia.icity.phone.core.weibo.ShareStatus;
import com.elbevia.icity.phone.ui.widget.touch.InterceptListView;

/**
 * 分享帐号页
 *
 */
public class ShareAccountView extends BaseContentView implements ShareListener {

    InterceptListView listView;


    public ShareAccountView(Context context, int width, int height) {
        super(context, BarStyle.TOPBAR_BLUE_RIGHT_BACK);
        // width and height must be set before onReady, which sizes the list from them.
        this.width = width;
        this.height = height;
        onReady();
        addTitle("分享帐号");
        // Raises the top bar above the list that onReady just added so the bar stays visible.
        bringChildToFront(topBar);
    }

    /**
     * The channel is chosen by index, 0 or 1. A non-null bound user name shows that name and the
     * logout label; null, or any other index, clears the sub-text and shows the bind label.
     */
    final void updateBindState(final int index, final TextView subTextView, final TextView stateText) {
        String userName = null;
        if (index == 0) {
            userName = activity.getWeiboShare().getBoundUserName(ShareChannel.SINA_WEIBO);
        } else if (1 == index) {
            userName = activity.getWeiboShare().getBoundUserName(ShareChannel.TENCENT_WEIBO);
        }
        if (userName != null) {
            subTextView.setText(userName);
            stateText.setText("注销");
        } else {
            subTextView.setText("");
            stateText.setText("绑定");
        }
    }


    @Override
    protected void onReady() {
        super.onReady();
        listView = new InterceptListView(activity);
        listView.setCacheColorHint(0x00000000);
        listView.setDividerHeight(0);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setBackgroundColor(AppTheme.COLOR_WHITE_BG);

        listView.setAdapter(new ShareAccountAdapter(this));
        // The list fills the height below the bar; for example, a height of 800 and a bar height
        // of 80 give a 720 px list offset by 80.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height - getBarHeight());
        params.gravity = Gravity.TOP;
        params.topMargin = getBarHeight();
        listView.setLayoutParams(params);
        addView(listView);
    }


    @Override
    public void onAuthPassed(final ShareChannel shareChannel) {
        activity.showMessage("获取用户信息...", true);
    }

    @Override
    public void onAuthSuccess(final ShareChannel shareChannel) {
        new LoadUserInfoTask(this).execute();
    }

    @Override
    public void onPublishResult(final ShareChannel shareChannel, final ShareStatus shareStatus) {
    }

    @Override
    public void setHelper(TouchListener touchListener) {
        super.setHelper(touchListener);
        // Forwards the touch helper to the list, which exists once the constructor's onReady has
        // run.
        listView.setTouchListener(touchListener);
    }

    @Override
    public void onPublishSuccess(final ShareChannel shareChannel) {
    }

    @Override
    public void onAuthFailed(final ShareChannel shareChannel) {
    }

    @Override
    public void onInfoFailed(final ShareChannel shareChannel) {
        new LoadUserInfoFailTask(this).execute();
    }
}
