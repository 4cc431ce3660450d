/*
 * Shows a page with a top bar holding a channels button, above a pull-to-refresh list whose header
 * is a FocusBanner and whose rows come from HotListAdapter. The constructor stores the size,
 * builds the views in onReady and starts a first load that alerts on failure; startRefresh later
 * reloads without alerts. LoadHotListTask writes hotList and the banner items, then calls
 * notifyAdapterChanged and onRefreshComplete. refreshState and the two indicators track a running
 * refresh, and page events from the banner are forwarded to callback.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import com.elbevia.icity.phone.channel.FocusBanner;
import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventListener;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.widget.CircleProgress;
import com.lovenc.phone.R;

import java.util.List;

public class NewsHotView extends BaseContentView implements PageEventListener
{
    private FrameLayout container;
    // Pull-Refresh view
    NewsHotPullToRefreshListView listView;
    /**
     * Refreshing while a pull-triggered load runs, Pull_Ready once it completes.
     */
    PullState refreshState;
    FocusBanner headerView;
    CircleProgress refreshIndicator;
    ProgressBar loadingBar;
    /**
     * While true, NewsItemClickListener ignores taps on rows.
     */
    boolean isBusy;

    int restHeaderHeight;
    int maxPullHeight;
    int pullScaleMaxHeight;
    int pullStartHeight;

    /**
     * Null until the first successful hot-list load; the adapter reports zero rows meanwhile.
     */
    List hotList;

    public NewsHotView(Context context, int width, int height)
    {
        super(context);
        // Width and height must be set before onReady, which sizes the container and the list from
        // them.
        this.width = width;
        this.height = height;
        onReady();
        // Passing true makes the first load alert the user if both requests fail.
        loadHotList(true);
    }

    private void loadHotList(boolean showErrorOnFail)
    {
        (new LoadHotListTask(this, showErrorOnFail)).execute(new Void[0]);
    }

    final void notifyAdapterChanged()
    {
        // Adding a header makes ListView wrap the adapter in a HeaderViewListAdapter, so the
        // wrapper has to be opened to reach the HotListAdapter.
        ListAdapter listadapter = listView.getAdapter();
        HotListAdapter hotlistadapter;
        if (listadapter instanceof HeaderViewListAdapter)
        {
            listadapter = ((HeaderViewListAdapter)listadapter).getWrappedAdapter();
            if (listadapter instanceof HotListAdapter)
                hotlistadapter = (HotListAdapter)listadapter;
            else
                hotlistadapter = null;
        } else
        if (listadapter instanceof HotListAdapter)
            hotlistadapter = (HotListAdapter)listadapter;
        else
            hotlistadapter = null;
        if (hotlistadapter != null)
            hotlistadapter.notifyDataSetChanged();
    }

    private void showRefreshing()
    {
        // The guard stops a second call from resetting the indicators while a refresh is already
        // under way.
        if (refreshState != PullState.Refreshing)
        {
            refreshState = PullState.Refreshing;
            // During loading the pull-progress circle is hidden and reset, and the spinning bar
            // takes its place.
            refreshIndicator.setVisibility(View.GONE);
            refreshIndicator.setProgress(0);
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    final void startRefresh()
    {
        showRefreshing();
        // False means a failed refresh hides the spinner but shows no alert.
        loadHotList(false);
    }

    final void onRefreshComplete()
    {
        // Going back to Pull_Ready lets the next showRefreshing call pass its guard again.
        refreshState = PullState.Pull_Ready;
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    protected void onReady()
    {
        container = new FrameLayout(getContext());
        container.setLayoutParams(new android.widget.FrameLayout.LayoutParams(width, height));
        container.setBackgroundColor(AppTheme.COLOR_LIGHT_BG);
        addView(container);
        // The top bar is added first but brought to front at the end of onReady, so the list,
        // indicator and loading bar added later never draw over it.
        topBar = new FrameLayout(getContext());
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(activity.getScreenWidth(), activity.dpToHeightPx(44));
        layoutparams.gravity = Gravity.TOP;
        topBar.setLayoutParams(layoutparams);
        topBar.setBackgroundResource(R.drawable.topbar_bg_white);
        container.addView(topBar);
        int i = activity.dpToWidthPx(44);
        int j = activity.dpToHeightPx(44);
        ImageView imageview = new ImageView(getContext());
        android.widget.FrameLayout.LayoutParams layoutparams1 = new android.widget.FrameLayout.LayoutParams(i, j);
        layoutparams1.gravity = Gravity.TOP;
        layoutparams1.topMargin = 0;
        layoutparams1.leftMargin = 0;
        imageview.setLayoutParams(layoutparams1);
        imageview.setBackgroundResource(R.drawable.button_channels_gray);
        // The channels button's touch listener keeps a reference to this view to reach its
        // callback on release.
        imageview.setOnTouchListener(new ChannelsButtonTouchListener(this, imageview));
        topBar.addView(imageview);
        ImageView imageview1 = new ImageView(getContext());
        android.widget.FrameLayout.LayoutParams layoutparams2 = new android.widget.FrameLayout.LayoutParams(activity.dpToWidthPx(80), getBarHeight());
        imageview1.setLayoutParams(layoutparams2);
        layoutparams2.gravity = Gravity.TOP;
        // Centers the 80 dp image in the bar; for example a 360 px screen and an 80 px image give
        // a left margin of 140.
        layoutparams2.leftMargin = (activity.getScreenWidth() - layoutparams2.width) / 2;
        topBar.addView(imageview1);
        int k = activity.dpToWidthPx(25);
        refreshIndicator = new CircleProgress(getContext());
        refreshIndicator.setStrokeWidth(AppTheme.getDensityLevel(getContext()));
        android.widget.FrameLayout.LayoutParams layoutparams3 = new android.widget.FrameLayout.LayoutParams(k, k);
        layoutparams3.gravity = Gravity.TOP;
        layoutparams3.topMargin = getBarHeight() + activity.dpToHeightPx(10);
        // Centers the 25 dp indicator under the 44 dp channels button, 10 dp below the bar.
        layoutparams3.leftMargin = i / 2 - k / 2;
        refreshIndicator.setLayoutParams(layoutparams3);
        refreshIndicator.setVisibility(View.GONE);
        refreshIndicator.setColors(Color.argb(150, 0, 0, 0), Color.argb(255, 255, 255, 255));
        loadingBar = new ProgressBar(getContext());
        // The loading bar uses the same layout params, so it sits exactly where the circle
        // indicator was.
        loadingBar.setLayoutParams(layoutparams3);
        loadingBar.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.progress_color_white));
        loadingBar.setVisibility(View.GONE);
        listView = new NewsHotPullToRefreshListView(this, getContext());
        listView.setDividerHeight(0);
        listView.setBackgroundColor(Color.argb(255, 240, 240, 240));
        listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);
        listView.setSelector(new ColorDrawable(0));
        // The list fills the height left under the top bar.
        android.widget.FrameLayout.LayoutParams layoutparams4 = new android.widget.FrameLayout.LayoutParams(width, height - getBarHeight());
        layoutparams4.gravity = Gravity.TOP;
        layoutparams4.topMargin = getBarHeight();
        listView.setLayoutParams(layoutparams4);
        container.addView(listView);
        container.addView(refreshIndicator);
        container.addView(loadingBar);
        // Header heights in pixels, derived from dp so they scale with screen density: 160 at
        // rest, 170 to start a pull, 230 and 240 for the pull limits.
        restHeaderHeight = activity.dpToHeightPx(160);
        maxPullHeight = activity.dpToHeightPx(240);
        pullScaleMaxHeight = activity.dpToHeightPx(230);
        pullStartHeight = activity.dpToHeightPx(170);
        headerView = new FocusBanner(getContext());
        headerView.setCallback(this);
        // The list view also acts as the banner's image loader.
        headerView.setImageLoader(listView);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header is added before setAdapter, which older Android versions require; this is
        // also why getAdapter returns a wrapper.
        listView.addHeaderView(headerView);
        listView.setAdapter(new HotListAdapter(this));
        // The top bar was added first, so it is raised here to draw above the list.
        container.bringChildToFront(topBar);
    }

    @Override
    public void onPageEvent(PageEvent pageevent)
    {
        // Page events from the banner go to the page callback, or are dropped when none is set.
        if (callback != null)
            callback.onPageEvent(pageevent);
    }

    @Override
    public void setHelper(TouchListener touchlistener)
    {
        // The touch helper is handed to the list view.
        listView.setTouchListener(touchlistener);
    }
}
