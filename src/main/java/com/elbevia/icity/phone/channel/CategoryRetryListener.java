/*
 * Reloads pager.channel, the channel last requested, which may differ from the one that failed;
 * other states and a null channel do nothing.
 */
package com.elbevia.icity.phone.channel;

import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.ContentStateListener;

/**
 * Retry handler for the sub-channel load failure hint.
 */
class CategoryRetryListener implements ContentStateListener {
	final ChannelPagerView pager;

	CategoryRetryListener(ChannelPagerView pager) {
		this.pager = pager;
	}

	@Override
	public void onStateChanged(ContentState state) {
		if (state == ContentState.Content_Loadfailed && pager.channel != null) {
			pager.loadChannel(pager.channel);
		}
	}

}
