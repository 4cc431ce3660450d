/*
 * Adapter over the pager's own list, read live, with each page view serving as its own key object.
 */
package com.elbevia.icity.phone.channel;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over a list of panel views owned by the pager.
 */
class ChannelPagerAdapter extends PagerAdapter {
	final List pages;

	ChannelPagerAdapter(List pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own key objects, so an identity comparison matches them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A page still attached to a container is detached first, because ViewGroup.addView throws
		// IllegalStateException for a view that already has a parent.
		View page = (View) pages.get(position);
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// The pages are replaced as a whole, so every old page is rebuilt.
		return PagerAdapter.POSITION_NONE;
	}

}
