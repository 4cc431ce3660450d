/*
 * Listens to the banner's pager. When a scroll settles exactly on a page, it sets the banner's
 * currentIndex and title from that page. When the pager has reached the first or last virtual
 * page, it jumps without animation to a middle page that shows the same item, so looping never
 * meets an end.
 */
package com.elbevia.icity.phone.channel;

import android.support.v4.view.ViewPager;

final class FocusPageChangeListener implements ViewPager.OnPageChangeListener {

	final FocusBannerView banner;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;

	FocusPageChangeListener(FocusBannerView target) {
		banner = target;
		scrollState = ViewPager.SCROLL_STATE_IDLE;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Nothing to sync or wrap when looping is off or there is only one page.
		if (!banner.isLooping || banner.pageCount < 2)
			return;
		
		int currentPageIndex = position % banner.itemCount;
		float pageWidth = (float)banner.pager.getWidth()/(float)banner.itemCount;
		int barPosition = (int) ((currentPageIndex+1+((float)positionOffsetPixels/(float)banner.pager.getWidth()))*(pageWidth));
		if(barPosition>banner.pager.getWidth()){
			int overflow = barPosition-banner.pager.getWidth();
		}
		banner.invalidate();	

		// A zero offset means the pager rests exactly on a page and is not between two.
		if (positionOffset + positionOffsetPixels == 0) {
		// Reduces the virtual page to a real item: with 3 items, page 7501 gives item 1.
		banner.currentIndex = banner.pager.getCurrentItem() % banner.itemCount;
		// A failure while updating the title is only printed, so the wrap-around below still runs.
		try{
			banner.updateTitle();
		}
		catch(Throwable ex){
			ex.printStackTrace();
		}
			// jump back to the middle when either end is reached
			if (position == 0) {
				// Page 0 and page itemCount*2500 both show item 0, so the jump is invisible.
				banner.pager.setCurrentItem(banner.itemCount * 2500, false);
			} 
			else if (position == banner.pageCount - 1) {
				// The last page, itemCount*5000-1, and itemCount*2500-1 both show item
				// itemCount-1. With 3 items that is 14999 and 7499, both item 2.
				banner.pager.setCurrentItem(banner.itemCount * 2500-1, false);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
	}
}
