/*
 * Base list panel shared by channel pages: onReady builds the pull-to-refresh list and its header,
 * and three entry points start background loads for the current key read from ContentManager.
 * reload runs when a pager shows the page, refresh on a released pull, and loadMore when the
 * bottom is reached with hasMore set. waitingResult on the list is the busy flag that refresh and
 * loadMore test. loadedCount and hasMore carry paging state between loads through updateHasMore.
 * onReady must run before any other call, since every method uses refreshList.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventListener;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.lib.PullToRefreshListView;
import com.elbevia.icity.phone.ui.widget.BaseActivityLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One page of a channel: a pull-to-refresh list with a header layout for the focus items. The
 * list and focus items of the sub-channel key (ContentManager.getCityName(), set by the pager when
 * the page is shown) are loaded by ReloadTask, RefreshTask and PageLoadTask; subclasses bind them.
 */
public abstract class AbstractChannelView extends BaseActivityLayout implements PageEventListener {

	/** Entries per page after the first page of 20. */
	static int pageSize = 10;

	protected ListView listView;
	protected PullToRefreshListView refreshList;
	protected LinearLayout headerLayout;

	/** The list entries of the key. */
	protected List items;
	/** The focus items of the key, shown in the header. */
	protected List newItems;
	/**
	 * Stays false until updateHasMore sees a full page, so ListBottomListener never pages a panel
	 * before its first load.
	 */
	protected boolean hasMore = false;
	/** The entry count after the last load; the next page starts here. */
	protected int loadedCount = 0;

	public AbstractChannelView(Context context) {
		super(context);
	}

	@Override
	protected void onReady() {
		refreshList = new PullToRefreshListView(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.TOP;
		refreshList.setLayoutParams(lp);
		refreshList.setDividerHeight(0);
		// A transparent cache hint and selector keep rows from showing a solid colour while
		// scrolling or pressed.
		refreshList.setCacheColorHint(0);
		refreshList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		refreshList.setOnRefreshListener(new ListRefreshListener(this));
		refreshList.setBottomListener(new ListBottomListener(this));
		// listView is the same object as refreshList, held under its ListView type.
		listView = refreshList;
		// The header sits under the refresh row; it is not a list entry, so it takes no clicks.
		headerLayout = new LinearLayout(getContext());
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		// The header is added here so it comes before any adapter a subclass sets later, as
		// ListView on older platforms requires.
		listView.addHeaderView(headerLayout, null, false);
		addView(refreshList);
	}

	@Override
	public void onPageEvent(PageEvent event) {
		if (callback != null) {
			callback.onPageEvent(event);
		}
	}

	/**
	 * Touches on the list that are not its own (a sideways swipe) go to the helper.
	 */
	@Override
	public void setHelper(TouchListener helper) {
		super.setHelper(helper);
		refreshList.setTouchListener(helper);
	}

	/** Shows the focus items (newItems) in the header. */
	protected abstract void bindItems();

	/** Refreshes the list after items changed. */
	protected abstract void notifyDataChanged();

	/**
	 * Shows the page: the list from the network when the cached one is older than 15 minutes,
	 * likewise the focus items, otherwise both from the cache.
	 */
	public void reload() {
		loadedCount = 0;
		// Unlike refresh and loadMore, reload does not test waitingResult first, so it starts a
		// task even while another load is running.
		refreshList.waitingResult = true;
		// The key is read once and passed to the task, so a later change of the city name does not
		// change what this task loads.
		final String currentKey = ContentManager.getInstance().getCityName();
		new ReloadTask(this, ContentManager.getInstance().isArticleStale(currentKey), currentKey,
				ContentManager.getInstance().isFocusStale(currentKey)).execute();
	}

	/**
	 * Pull-to-refresh: the first page and the focus items from the network.
	 */
	protected void refresh() {
		// A pull that arrives while a load is pending is ignored, not queued.
		if (!refreshList.waitingResult) {
			refreshList.waitingResult = true;
			// Paging restarts, so the loaded count goes back to zero.
			loadedCount = 0;
			final String currentKey = ContentManager.getInstance().getCityName();
			new RefreshTask(this, currentKey).execute();
		}
	}

	/**
	 * The next page, from loadedCount on.
	 */
	protected void loadMore() {
		if (!refreshList.waitingResult) {
			refreshList.waitingResult = true;
			final String currentKey = ContentManager.getInstance().getCityName();
			new PageLoadTask(this, currentKey).execute();
		}
	}

	/**
	 * A short page, or a load that added nothing, ends paging.
	 */
	protected void updateHasMore() {
		if (items == null || items.size() < 1) {
			hasMore = false;
		} else {
			// Example with pageSize 10: 20 entries after the first load with loadedCount 0 give
			// hasMore true; 25 entries give false (25 % 10 = 5); a load that leaves the count at
			// 30 when loadedCount is already 30 gives false.
			if (items.size() % pageSize != 0) {
				hasMore = false;
			} else if (loadedCount == items.size()) {
				hasMore = false;
			} else {
				hasMore = true;
			}
			// loadedCount moves only when items is non-empty, so an empty result keeps the
			// previous count.
			loadedCount = items.size();
		}
	}

	/**
	 * Back to the first row after a reload; reaching the bottom then loads more again.
	 */
	protected void scrollToTop() {
		listView.setSelection(0);
		refreshList.resetScrollPosition();
	}

	/**
	 * Shows the time of the last update in the refresh header.
	 */
	protected void setLastUpdateText(String text) {
		refreshList.setLastUpdateText(text);
	}

	/**
	 * The time the key's list was last saved, "" when it never was.
	 */
	protected String lastUpdateTime(String key) {
		// The cache file's path comes from the activity, the area code and the key, and its
		// modification time stands for the last save.
		File file = new File(CachePaths.getDocListPath(activity, ContentManager.getInstance().getAreaCode(), key));
		if (!file.exists()) {
			return "";
		}
		return new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA).format(new Date(file.lastModified()));
	}

}
