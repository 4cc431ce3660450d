/*
 * Supplies the banner's prebuilt page views for the pager's very large virtual position range. It
 * reduces each position to a real view index and moves that view into the pager, so the same few
 * views are reused across all positions.
 */
package com.elbevia.icity.phone.channel;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class FocusPagerAdapter extends PagerAdapter {
	final FocusBannerView banner;

	FocusPagerAdapter(FocusBannerView target) {
		banner = target;
	}

	@Override
	public int getCount() {
		// The virtual count set by startPlayback, not the number of items.
		return banner.pageCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View imageIndex = null;
		// With 3 items, position 7501 uses view 1. With exactly two items there are four views, so
		// position 7501 % 4 uses view 1 of 0..3.
		int realIndex = position % banner.itemCount;
		if (banner.itemCount == 2)
			realIndex = position % 4;
		// Returns null when no view exists yet for that index, for example after clearPages.
		if (banner.pageViews != null && banner.pageViews.size() > realIndex) {
			imageIndex = (View) banner.pageViews.get(realIndex);
			// A view can belong to only one parent, so it is detached from wherever it sits before
			// it is added again.
			View parent = (View) imageIndex.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(imageIndex);
			}
			((ViewPager) container).addView(imageIndex);
		}
		return imageIndex;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so
		// a new item set or page count takes effect.
		return PagerAdapter.POSITION_NONE;
	}

}
