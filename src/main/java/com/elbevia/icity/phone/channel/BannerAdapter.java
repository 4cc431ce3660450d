/*
 * Pager adapter for the banner that hands out its cached page frames over a long virtual range,
 * mapping each position back to a real frame.
 */
package com.elbevia.icity.phone.channel;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class BannerAdapter extends PagerAdapter {
	final FocusBanner banner;

	BannerAdapter(FocusBanner focusBanner) {
		banner = focusBanner;
	}

	@Override
	public int getCount() {
		return banner.virtualCount;
	}

	@Override
	public int getItemPosition(Object obj) {
		// Returning POSITION_NONE makes notifyDataSetChanged rebuild every page after the items
		// are replaced.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int index) {
		// With two items there are four frames, so position 5 maps to frame 1 (5 % 4) rather than
		// 5 % 2.
		int kitten = index % banner.pageCount;
		if (banner.pageCount == 2) {
			kitten = index % 4;
		}
		View view = (View) banner.pageViews.get(kitten);
		// destroyItem leaves frames attached, so a frame can still have a parent and must be
		// removed before it is added again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null)
			parent.removeView(view);
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int index, Object obj) {
	}
}
