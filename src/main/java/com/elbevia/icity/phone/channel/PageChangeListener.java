/*
 * Page listener that keeps the banner's indicator in step with the pager and wraps its virtual
 * position near the ends of the range.
 */
package com.elbevia.icity.phone.channel;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final FocusBanner banner;
	private int lastState;

	PageChangeListener(FocusBanner focusBanner) {
		banner = focusBanner;
		lastState = ViewPager.SCROLL_STATE_IDLE;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		lastState = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The summed offsets are zero only when the pager rests exactly on a page, so the work
		// below runs once per settled page.
		if (banner.scrollEnabled && banner.virtualCount >= 2
				&& (positionOffset + positionOffsetPixels) == 0.0F) {
			// Turns the virtual position into an item index: with 3 items, position 7501 gives 1.
			int index = banner.pager.getCurrentItem() % banner.pageCount;
			banner.currentIndex = index;

			banner.updateIndicator();
			// Reaching either end jumps back to the middle without animation. For 3 items that is
			// 7500 (item 0) from the start and 7499 (item 2) from the end, so the shown item is
			// kept.
			if (position == 0) {
				banner.pager.setCurrentItem(
						banner.pageCount * 2500, false);
			} else if (position == banner.virtualCount - 1) {
				banner.pager.setCurrentItem(
						banner.pageCount * 2500 - 1, false);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

}
