/*
 * Builds the message page: a list of message groups under the top bar, covered by a loading
 * overlay while a load runs, and starts the loads that fill it. onReady creates the list,
 * MessageAdapter, MessageScrollListener and the overlay, then starts the first load. The three
 * load tasks write newsList from ContentManager's content map and share the loading flag, which
 * the load methods set and the tasks clear, so at most one load runs at a time. updateHasMore
 * keeps hasMore and lastCount, which drive the adapter's loading row and the next page's offset.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.widget.LoadingOverlay;
import com.elbevia.icity.phone.ui.widget.touch.InterceptListView;
import com.elbevia.icity.phone.util.AppConfig;

import java.util.List;

/**
 * 应用的消息页面
 */

public class MessageView extends BaseContentView {

    InterceptListView listView;

    // 子项的尺寸
    int smallImageHeight;
    int bigImageHeight;
    int loadingHeight;
    int titleHeight;
    int bottomPadding;

    /**
     * Groups in the order ContentManager returns them; the adapter shows them reversed. The list
     * is null until a load succeeds.
     */
    List newsList;
    protected static int pageSize = 10;
    boolean hasMore;
    boolean loading;
    /**
     * List size at the last updateHasMore call on a non-empty list; LoadMoreTask uses it as the
     * offset of the next page.
     */
    int lastCount;
    LoadingOverlay loadingView;

    // 其他常量
    int rowTextSize = 17;
    int overlayTextSize = 16;
    private int defaultChoice = -1;

    public MessageView(Context context, int width, int height) {
        super(context, BarStyle.TOPBAR_BLUE_RIGHT_BACK);

        // 设置尺寸
        this.width = width;
        this.height = height;

        // Set before onReady, which starts a load that sets this flag; assigning it afterwards
        // would clear the flag while that task runs.
        loading = false;

        // 创建页面
        this.onReady();

        addTitle("\u6211\u7684\u6d88\u606f");

        // 将标题栏的图层移到前面，使其能够覆盖内容
        this.bringChildToFront(topBar);
    }

    @Override
    protected void onReady() {
        super.onReady();

        // 读取尺寸
        bigImageHeight = activity.dpToPx(180);   // 首项大图高度，标题叠加在图片底部
        smallImageHeight = activity.dpToPx(70);  // 其余各项的行高
        loadingHeight = activity.dpToPx(40);     // 加载更多的进度行高度
        titleHeight = activity.dpToPx(30);       // 时间标题区域高度
        bottomPadding = activity.dpToPx(20);     // 底部空白高度

        listView = new InterceptListView(activity);

        // 设置界面尺寸
        FrameLayout.LayoutParams listLP = new FrameLayout.LayoutParams(width, height - getBarHeight());
        listLP.gravity = Gravity.TOP;
        listLP.topMargin = getBarHeight();
        listView.setLayoutParams(listLP);
        listView.setDividerHeight(0);
        listView.setBackgroundColor(Color.argb(255, 220, 220, 220));

        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setCacheColorHint(Color.TRANSPARENT);
        // Single choice mode with a transparent selector keeps the selection highlight invisible.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        listView.setAdapter(new MessageAdapter(this));

        // 添加到窗口中并控制滚动的状态
        addView(listView);
        listView.setOnScrollListener(new MessageScrollListener(this));

        loadingView = new LoadingOverlay(activity, width, listLP.height);
        FrameLayout.LayoutParams loadingLP =
                new FrameLayout.LayoutParams(activity.getScreenWidth(), height - getBarHeight());
        loadingLP.gravity = Gravity.TOP;
        loadingView.setLayoutParams(loadingLP);
        addView(loadingView);

        // 加载提示默认隐藏
        loadingView.setVisibility(View.GONE);

        loadInitialData();
    }

    @Override
    public void setHelper(TouchListener touchListener) {
        // 先调用父类方法
        super.setHelper(touchListener);
        // 将触控监听器设置到子控件
        listView.setTouchListener(touchListener);
    }

    public void loadInitialData() {
        // 有新推送时加载并清除推送标记，否则加载最新消息
        AppConfig appConfig = AppConfig.getInstance(activity);
        String isPush = appConfig.getValue("has.newspush.message");
        // Any value other than the string "true", including a missing one, loads the latest
        // messages instead.
        if (isPush != null && isPush.equals("true")) {
            loadAndClearPush();
        } else {
            this.loadLatest();
        }
    }

    protected void loadLatest() {
        if (!loading) {
            loading = true;
            loadingView.setVisibility(View.VISIBLE);
            LoadLatestTask task = new LoadLatestTask(this);
            task.execute(new Void[0]);
        }
    }

    /**
     * Shows no overlay, because the loading row at the top of the list carries the spinner for
     * this load.
     */
    protected void loadMore() {
        if (!loading) {
            loading = true;
            LoadMoreTask task = new LoadMoreTask(this);
            task.execute(new Void[0]);
        }
    }

    protected void loadAndClearPush() {
        if (!loading) {
            loading = true;
            loadingView.setVisibility(View.VISIBLE);
            MarkReadTask task = new MarkReadTask(this);
            task.execute(new Void[0]);
        }
    }

    protected void notifyAdapter() {
        // 更新适配器
        ListAdapter adapter = listView.getAdapter();
        MessageAdapter messageAdapter = null;
        // ListView wraps its adapter in a HeaderViewListAdapter when header or footer views are
        // added, so the wrapped MessageAdapter is fetched first.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            if (adapter instanceof MessageAdapter) {
                messageAdapter = (MessageAdapter) adapter;
            }
        } else if (adapter instanceof MessageAdapter) {
            messageAdapter = (MessageAdapter) adapter;
        }
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * hasMore is true only for a non-empty list whose size is a multiple of pageSize and differs
     * from the previous call. Example with pageSize 10: sizes 10 then 20 give true, 25 gives false
     * as a partial page, and 20 twice gives false. A null or empty list leaves lastCount
     * unchanged.
     */
    protected void updateHasMore() {
        // 更新是否加载新项
        if (newsList == null || newsList.size() < 1) {
            hasMore = false;
        } else {
            if (newsList.size() % pageSize != 0) {
                hasMore = false;
            } else if (lastCount == newsList.size()) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            lastCount = newsList.size();
        }
    }

}
