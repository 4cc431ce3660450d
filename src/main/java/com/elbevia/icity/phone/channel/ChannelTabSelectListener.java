/*
 * Turns the pager with a smooth scroll; the resulting page change reaches showPage through
 * ChannelPageChangeListener, and indexes outside the page list are ignored.
 */
package com.elbevia.icity.phone.channel;

import com.elbevia.icity.phone.ui.widget.TabSelectListener;

/**
 * A tapped tab turns the pager to its page.
 */
class ChannelTabSelectListener implements TabSelectListener {
	final ChannelPagerView pager;

	ChannelTabSelectListener(ChannelPagerView pager) {
		this.pager = pager;
	}

	@Override
	public void onTabSelected(int index) {
		if (index >= 0 && index < pager.pages.size()) {
			pager.viewPager.setCurrentItem(index, true);
		}
	}

}
