/*
 * refreshCategories runs on a worker thread and returns whether it succeeded. onPostExecute, on
 * the UI thread, reads the list from the category map and then shows either the categories or a
 * hint.
 */
package com.elbevia.icity.phone.channel;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.ProgressView;

import java.util.List;

/**
 * Loads a channel's sub-channels (get_categories; the cache while it is from today) and hands
 * them to the pager; a result for a channel no longer selected is dropped.
 */
class CategoryLoadTask extends AsyncTask<Void, Void, Boolean> {
	final ChannelPagerView pager;
	private final String channelId;

	CategoryLoadTask(ChannelPagerView pager, String channelId) {
		this.pager = pager;
		this.channelId = channelId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return ContentManager.getInstance().refreshCategories(channelId);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A stale result returns before the progress view is removed, which leaves the spinner of
		// the newer load in place; the value compared is ContentManager's area code.
		if (!channelId.equals(ContentManager.getInstance().getAreaCode())) {
			return;
		}
		ProgressView.removeProgressView(pager);
		// A false result is treated as a failed load even when an older list is still in the map.
		List list = result ? (List) ContentManager.getInstance().getCategoryMap().get(channelId) : null;
		if (list == null) {
			// Tapping the hint loads the channel again.
			HintView.showHintView(pager, ContentState.Content_Loadfailed, new CategoryRetryListener(pager));
		} else if (list.size() < 1) {
			HintView.showHintView(pager, ContentState.Content_Empty, null);
		} else {
			pager.showCategories(list);
		}
	}

}
