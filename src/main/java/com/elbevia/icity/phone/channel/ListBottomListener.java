/*
 * Asks for the next page only while hasMore is set; loadMore itself also skips the call while a
 * load is pending.
 */
package com.elbevia.icity.phone.channel;

import com.elbevia.icity.phone.ui.widget.touch.BottomListener;

/**
 * Reaching the load-more row at the bottom fetches the next page.
 */
class ListBottomListener implements BottomListener {
	final AbstractChannelView panel;

	ListBottomListener(AbstractChannelView panel) {
		this.panel = panel;
	}

	@Override
	public void onBottomReached() {
		if (panel.hasMore) {
			panel.loadMore();
		}
	}
}
