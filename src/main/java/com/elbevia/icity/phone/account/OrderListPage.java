/*
 * Shows the current user's orders in two tabs with paged loading. onReady builds a tab bar under
 * the top bar and a list area below it, then selects tab 0, which calls reloadOrders to fetch page
 * 1 through OrderLoadTask. Reaching the list bottom calls loadMore, which fetches the next page
 * with OrderMoreLoadTask. Both tasks write the shared orders, loading, loadedCount and
 * hasMorePages fields, calling updatePagingState before refreshAdapter so the adapter counts the
 * load-more row correctly.
 */
package com.elbevia.icity.phone.account;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevia.icity.phone.detail.BarStyle;
import com.elbevia.icity.phone.detail.BaseContentView;
import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.widget.touch.InterceptListView;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.ProgressStyle;
import com.elbevia.icity.phone.ui.widget.ProgressView;
import com.lovenc.phone.R;

import java.util.ArrayList;

public class OrderListPage extends BaseContentView
{

    /**
     * Index of the highlighted tab; -1 until the first selectTab, and the load tasks read it to
     * choose the order filter.
     */
    int selectedTab;
    FrameLayout listContainer;
    InterceptListView orderList;
    /**
     * Orders shown by OrderListAdapter; replaced by a first-page load and appended to by each
     * further page.
     */
    ArrayList orders;
    private ArrayList tabViews;
    /**
     * Set while a fetch is in flight so loadMore does not start a second one; the load tasks clear
     * it when they finish.
     */
    protected boolean loading;
    protected boolean hasMorePages;
    /**
     * Number of orders seen at the last updatePagingState; 0 right after reloadOrders, and used to
     * compute the next page number.
     */
    protected int loadedCount;
    /**
     * Expected orders per page; updatePagingState and the next-page number both depend on it.
     */
    static int PAGE_SIZE = 10;

    public OrderListPage(Context context, int width, int height)
    {
        super(context, BarStyle.TOPBAR_BLUE_RIGHT_BACK);
        selectedTab = -1;
        tabViews = new ArrayList();
        loading = false;
        // width and height must be stored before onReady runs, since it sizes every view from
        // them.
        this.width = width;
        this.height = height;
        // The layout must exist before the top bar is raised, because onReady adds views above
        // it.
        onReady();
        bringChildToFront(topBar);
        addTitle("\u6211\u7684\u5B9D\u8D1D");
    }

    void selectTab(int index)
    {
        // Re-selecting the current tab or passing an index outside the built tabs does nothing, so
        // no reload happens.
        if(selectedTab != index && index > -1 && index < tabViews.size())
        {
            if(selectedTab > -1 && selectedTab < tabViews.size())
            {
                TextView textview = (TextView)tabViews.get(selectedTab);
                textview.setBackgroundColor(0);
                textview.setTextColor(AppTheme.COLOR_BLUE);
            }
            selectedTab = index;
            TextView textview1 = (TextView)tabViews.get(selectedTab);
            textview1.setBackgroundColor(AppTheme.COLOR_BLUE);
            textview1.setTextColor(-1);
            // Each real tab change discards the current list and fetches page 1 of the new tab.
            reloadOrders();
        }
    }

    @Override
    protected void onReady()
    {
        super.onReady();
        FrameLayout framelayout = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(width, getBarHeight());
        layoutparams.gravity = Gravity.TOP;
        layoutparams.topMargin = getBarHeight();
        framelayout.setLayoutParams(layoutparams);
        framelayout.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
        addView(framelayout);
        // Two tabs share the width left after 20-unit side margins. With width 480 and
        // dpToWidthPx(20)=20, each tab is (480-40)/2 = 220.
        int i = (width - activity.dpToWidthPx(20) * 2) / 2;
        int j = activity.dpToHeightPx(30);
        for(int k = 0; k < 2; k++)
        {
            TextView textview = new TextView(getContext());
            android.widget.FrameLayout.LayoutParams layoutparams1 = new android.widget.FrameLayout.LayoutParams(i, j);
            layoutparams1.gravity = Gravity.TOP;
            // Tabs are centered vertically in the bar: with bar height 50 and tab height 30 the
            // top margin is 10.
            layoutparams1.topMargin = (getBarHeight() - j) / 2;
            layoutparams1.leftMargin = activity.dpToWidthPx(20) + k * i;
            textview.setLayoutParams(layoutparams1);
            textview.setGravity(Gravity.CENTER);
            textview.setTextSize(14F);
            textview.setBackgroundColor(0);
            textview.setTextColor(AppTheme.COLOR_BLUE);
            framelayout.addView(textview);
            tabViews.add(textview);
            if(k == 0)
                textview.setText("\u672A\u9886\u53D6\u8BA2\u5355");
            else
            if(k == 1)
                textview.setText("\u5168\u90E8\u8BA2\u5355");
            textview.setOnClickListener(new TabClickListener(this, k));
        }

        FrameLayout framelayout1 = new FrameLayout(activity);
        android.widget.FrameLayout.LayoutParams layoutparams2 = new android.widget.FrameLayout.LayoutParams(width, getBarHeight());
        layoutparams2.gravity = Gravity.TOP;
        layoutparams2.topMargin = 0;
        framelayout1.setLayoutParams(layoutparams2);
        // Added after the tabs, this full-bar layer is drawn on top of them.
        framelayout1.setBackgroundResource(R.drawable.orderlist_nav_fg);
        framelayout.addView(framelayout1);
        listContainer = new FrameLayout(activity);
        // The list fills what is left below the top bar and the tab bar, each getBarHeight() tall.
        android.widget.FrameLayout.LayoutParams layoutparams3 = new android.widget.FrameLayout.LayoutParams(width, height - getBarHeight() * 2);
        layoutparams3.gravity = Gravity.TOP;
        layoutparams3.topMargin = getBarHeight() * 2;
        listContainer.setLayoutParams(layoutparams3);
        listContainer.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
        addView(listContainer);
        orderList = new InterceptListView(activity);
        orderList.setCacheColorHint(0);
        orderList.setAdapter(new OrderListAdapter(this));
        orderList.setDividerHeight(0);
        orderList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        orderList.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
        orderList.setSelector(new ColorDrawable(0));
        android.widget.FrameLayout.LayoutParams layoutparams4 = new android.widget.FrameLayout.LayoutParams(width, layoutparams3.height);
        layoutparams4.gravity = Gravity.TOP;
        layoutparams4.topMargin = 0;
        orderList.setLayoutParams(layoutparams4);
        listContainer.addView(orderList);
        orderList.setOnItemClickListener(new ItemClickListener(this));
        orderList.setBottomListener(new LoadMoreListener(this));
        // Selecting tab 0 last starts the first load, which needs orderList and listContainer to
        // exist already.
        selectTab(0);
    }

    @Override
    public void setHelper(TouchListener touchlistener)
    {
        super.setHelper(touchlistener);
        // The list may not exist yet if this is called before onReady has built it.
        if(orderList != null)
            orderList.setTouchListener(touchlistener);
    }

    public void reloadOrders()
    {
        // Resetting loadedCount lets updatePagingState treat the first page as new growth, so a
        // full first page enables paging.
        loadedCount = 0;
        loading = true;
        orderList.setVisibility(View.GONE);
        ProgressView.removeProgressView(listContainer);
        HintView.removeHintView(listContainer);
        UserInfo userinfo = ContentManager.getInstance().getUserInfo();
        // Without user info, no progress view is shown and no fetch starts, so the list stays
        // hidden.
        if(userinfo != null)
        {
            ProgressView.addProgressView(listContainer, activity.dpToPx(25), ProgressStyle.Style_LightGray);
            (new OrderLoadTask(this, userinfo)).execute(new Void[0]);
        }
    }

    protected void loadMore()
    {
        // The loading flag keeps repeated bottom-reached events from stacking requests; it is set
        // before the task starts and cleared in OrderMoreLoadTask.
        if(!loading)
        {
            loading = true;
            UserInfo userinfo = ContentManager.getInstance().getUserInfo();
            if(userinfo != null)
                (new OrderMoreLoadTask(this, userinfo)).execute(new Void[0]);
        }
    }

    protected void refreshAdapter()
    {
        ListAdapter listadapter = orderList.getAdapter();
        OrderListAdapter orderlistadapter1;
        // The adapter may be wrapped when the list has header or footer views.
        if(listadapter instanceof HeaderViewListAdapter)
        {
            ListAdapter listadapter1 = ((HeaderViewListAdapter)listadapter).getWrappedAdapter();
            if(listadapter1 instanceof OrderListAdapter)
                orderlistadapter1 = (OrderListAdapter)listadapter1;
            else
                orderlistadapter1 = null;
        } else
        if(listadapter instanceof OrderListAdapter)
            orderlistadapter1 = (OrderListAdapter)listadapter;
        else
            orderlistadapter1 = null;
        // If neither check finds an OrderListAdapter, nothing is refreshed.
        if(orderlistadapter1 != null)
        {
            orderlistadapter1.notifyDataSetChanged();
            orderList.resetScrollPosition();
        }
    }

    protected void updatePagingState()
    {
        // Only a list ending on a full, newly grown page may have another page.
        if(orders != null && orders.size() >= 1)
        {
            // With PAGE_SIZE 10: 10 orders after a reload (loadedCount 0) allow more, and growing
            // to 20 still does. Reaching 23 stops paging because the last page was short, and
            // staying at 20 after a fetch stops it because nothing new arrived.
            if(orders.size() % PAGE_SIZE != 0)
                hasMorePages = false;
            else
            if(loadedCount == orders.size())
                hasMorePages = false;
            else
                hasMorePages = true;
            loadedCount = orders.size();
        } else
        {
            hasMorePages = false;
        }
    }

}
