/*
 * Forwards only page selections to ChannelPagerView.showPage, which ignores repeats and
 * out-of-range positions and also scrolls the tab bar; scroll callbacks are left unused.
 */
package com.elbevia.icity.phone.channel;

import android.support.v4.view.ViewPager;

/**
 * A page swiped to shows its sub-channel.
 */
class ChannelPageChangeListener implements ViewPager.OnPageChangeListener {
	final ChannelPagerView pager;

	ChannelPageChangeListener(ChannelPagerView pager) {
		this.pager = pager;
	}

	@Override
	public void onPageSelected(int position) {
		pager.showPage(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
