/*
 * Shows the product list as a two-column card grid inside the channel view's pull-to-refresh list.
 * It drives three loaders: FirstPageLoader for a full-screen first load, RefreshLoader for
 * pull-to-refresh and NextPageLoader for paging. Each loader captures the current area code, and
 * the shared refreshList.loading flag keeps refresh and paging to one at a time; reload sets the
 * flag without checking it. After each load, updateHasMore decides from page size and loadedCount
 * whether a load-more footer row is shown.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.ProgressView;
import com.elbevia.icity.phone.ui.widget.ProgressStyle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A two-column card list; storeItems holds the flat entries and each list row shows two of them.
 */
public class StoreListView extends AbstractChannelView{

	/**
	 * Raw list whose entries GridAdapter casts to ContentData; the loaders replace or append to
	 * it.
	 */
	protected List storeItems;
	
	public StoreListView(Context context) {
		super(context);
		setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
	}

	@Override
	protected void onReady() {
		super.onReady();
		listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		// The grid adapter reads storeItems and hasMore directly from this view.
		listView.setAdapter(new GridAdapter(this));
	}
	@Override
	public void onPageEvent(PageEvent event) {
		super.onPageEvent(event);
	}	
	@Override
	protected void bindItems() {
	}
	@Override
	protected void notifyDataChanged() {
		// The list may wrap the adapter in a HeaderViewListAdapter, so the real adapter is
		// unwrapped before the type check.
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
		}
		GridAdapter ba = adapter instanceof GridAdapter?(GridAdapter)adapter:null;
		if (ba != null) {
			// Touch state is reset before notifying, and the refresh list's update is completed
			// afterwards; nothing happens if the adapter is not a GridAdapter.
			refreshList.resetTouchState();
			ba.notifyDataSetChanged();
			refreshList.completeUpdate();
		}

	}
	
	@Override
	protected void loadMore() {
		// The loading flag lets only one of paging or refresh run; a call while a load is in
		// flight is ignored.
		if (!this.refreshList.loading){
			this.refreshList.loading = true;
			final String currentKey = ContentManager.getInstance().getAreaCode();
			new NextPageLoader(this, currentKey).execute();
		}
	}	
	@Override
	protected void refresh() {
		if (!refreshList.loading){
			refreshList.loading = true;
			// Resetting loadedCount first lets updateHasMore treat the refreshed page as new
			// rather than as an unchanged count.
			loadedCount = 0;
			final String currentKey = ContentManager.getInstance().getAreaCode();
			refreshList.setRefreshing(true);
			new RefreshLoader(this, currentKey).execute();
		}
	}
	@Override
	protected void updateHasMore() {
		// An empty or null list has no more pages; otherwise a short page or an unchanged count
		// ends paging. With pageSize 20, 37 entries give false, 40 entries after loadedCount 20
		// give true, and 40 after loadedCount 40 give false.
		if (storeItems == null || storeItems.size() < 1){
			hasMore = false;
		} else {
			if (storeItems.size() % pageSize != 0){
				hasMore = false;
			}else if (loadedCount == storeItems.size()){
				hasMore = false;
			} else {
				hasMore = true;
			}
			// loadedCount always tracks the current size, so the next call can detect that nothing
			// was added.
			loadedCount = storeItems.size();
		}
	}	

	/**
	 * Full-screen first load: hides the list, replaces any hint or progress view with a fresh
	 * progress indicator and fetches page one; FirstPageLoader removes the progress view when it
	 * finishes.
	 */
	public void reload() {
		loadedCount = 0;
		refreshList.loading = true;
		refreshList.setVisibility(View.GONE);
		final String currentKey = ContentManager.getInstance().getAreaCode();
		ProgressView.removeProgressView(this);
		HintView.removeHintView(this);
		ProgressView.addProgressView(this, activity.dpToPx(25), ProgressStyle.Style_LightGray);
		new FirstPageLoader(this, currentKey).execute();		
	}
	protected String formatRefreshTime() {
		final Date date=new Date();
		// Formats the current time as month-day and hour:minute:second for the last-update label.
		final SimpleDateFormat lastSimpleDateFormate=new SimpleDateFormat("MM-dd HH:mm:ss",Locale.CHINA);
		return lastSimpleDateFormate.format(date);
	}	

}
