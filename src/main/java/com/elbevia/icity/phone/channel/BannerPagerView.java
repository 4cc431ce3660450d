/*
 * Keeps two parallel lists, channels and panels, at matching indexes, and the adapter reads the
 * panels list directly, so every change to them is followed by notifyDataSetChanged. addItem
 * builds and wires a panel, and showPage sets the key and reloads.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.PageEventListener;
import com.elbevia.icity.phone.data.bean.CategoryItem;
import com.elbevia.icity.phone.ui.widget.BaseActivityLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of focus channels (group "4"), side by side in a pager: each added channel is a news
 * list with its focus banner, keyed by the channel's own id. The shown page's channel id is
 * ContentManager's city name, the key its load tasks check.
 */
public class BannerPagerView extends BaseActivityLayout {
	private int width;
	private int height;
	ViewPager viewPager;
	/** The focus channels (CategoryItem), in page order. */
	List items = new ArrayList();
	/** The list panels, one per channel. */
	List pages = new ArrayList();
	/** The page last shown; -1 when there is none. */
	private int currentIndex = -1;

	public BannerPagerView(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		// onReady reads width and height, so the constructor sets them first.
		onReady();
	}

	@Override
	protected void onReady() {
		viewPager = new ViewPager(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		lp.gravity = Gravity.TOP;
		viewPager.setLayoutParams(lp);
		viewPager.setAdapter(new ChannelPagerAdapter(pages));
		viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		addView(viewPager);
	}

	/**
	 * The listener gets the events of the list panels.
	 */
	public void setListener(PageEventListener listener) {
		setCallback(listener);
	}

	/**
	 * Adds a page for the channel; the first page added is shown at once.
	 */
	public void addItem(CategoryItem item) {
		NewsListPanel page = new NewsListPanel(activity);
		page.onReady();
		// Callback and helper are copied into the panel when it is added, so setListener must come
		// before addItem; earlier panels keep the old callback.
		page.setCallback(callback);
		page.setHelper(helper);
		items.add(item);
		pages.add(page);
		viewPager.getAdapter().notifyDataSetChanged();
		if (currentIndex < 0) {
			// Only the first page after construction or clearItems is shown here; later pages load
			// when they are swiped to.
			showPage(viewPager.getCurrentItem());
		}
	}

	/**
	 * Makes the page's channel the current key and loads its list; showing the page already shown
	 * does nothing.
	 */
	final void showPage(int index) {
		if (index == currentIndex || index < 0 || index >= pages.size()) {
			return;
		}
		currentIndex = index;
		CategoryItem item = (CategoryItem) items.get(index);
		// The key must be set before reload, which reads it back from ContentManager.
		ContentManager.getInstance().setCityName(item.getId());
		((AbstractChannelView) pages.get(index)).reload();
	}

	/**
	 * Drops all pages.
	 */
	public void clearItems() {
		// Resetting to -1 lets the next addItem show its page again.
		currentIndex = -1;
		items.clear();
		pages.clear();
		viewPager.getAdapter().notifyDataSetChanged();
	}

}
