/*
 * Delegates to refresh, which ignores the pull while waitingResult is set, so a repeated pull
 * starts no second task.
 */
package com.elbevia.icity.phone.channel;

import com.elbevia.icity.phone.ui.lib.PullToRefreshListView;

/**
 * A released pull refreshes the panel.
 */
class ListRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final AbstractChannelView panel;

	ListRefreshListener(AbstractChannelView panel) {
		this.panel = panel;
	}

	@Override
	public void onRefresh() {
		panel.refresh();
	}
}
