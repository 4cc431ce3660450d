/*
 * loadChannel starts CategoryLoadTask, which calls back into showCategories. showCategories
 * rebuilds the tabs and panels as parallel lists and shows page 0, and later tab taps and swipes
 * go through showPage. The adapter reads the pages list directly, so every change to it is
 * followed by notifyDataSetChanged.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.PageEventListener;
import com.elbevia.icity.phone.data.bean.ArticleInfo;
import com.elbevia.icity.phone.data.bean.CategoryItem;
import com.elbevia.icity.phone.ui.widget.BaseActivityLayout;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.IndicatorStyle;
import com.elbevia.icity.phone.ui.widget.ProgressStyle;
import com.elbevia.icity.phone.ui.widget.ProgressView;
import com.elbevia.icity.phone.ui.widget.TabAlignment;
import com.elbevia.icity.phone.ui.widget.TabBar;
import com.elbevia.icity.phone.util.CommonUtils;
import com.lovenc.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a list channel (groups "1" and "2"): a tab bar with the channel's sub-channels
 * above a pager with one list panel per sub-channel. The sub-channel's type picks the panel:
 * "50" the two-column PlainListPanel, "60" the points store StoreListView, any other the news
 * list NewsListPanel. The shown page's sub-channel id is ContentManager's city name, the key its
 * load tasks check.
 */
public class ChannelPagerView extends BaseActivityLayout {
	private int width;
	private int height;
	private int tabTextSize;
	TabBar tabBar;
	ViewPager viewPager;
	/** The channel whose sub-channels are shown. */
	CategoryItem channel;
	/** The sub-channels (ArticleInfo), in page order. */
	List categories = new ArrayList();
	/** The list panels, one per sub-channel. */
	List pages = new ArrayList();
	/** The page last shown; -1 after a reset. */
	private int currentIndex = -1;

	public ChannelPagerView(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		onReady();
	}

	@Override
	protected void onReady() {
		// Example: a tab height of 70 px gives text of 28 px (70 * 4 / 10, integer division),
		// which is then converted to sp.
		int tabHeight = activity.dpToHeightPx(35);
		tabTextSize = CommonUtils.pxToSp(getContext(), (tabHeight * 4) / 10);
		tabBar = new TabBar(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, tabHeight);
		lp.gravity = Gravity.TOP;
		tabBar.setLayoutParams(lp);
		tabBar.setBackgroundColor(AppTheme.COLOR_GRAY_BG);
		tabBar.setMaxWidth(width);
		tabBar.setTabPadding(activity.dpToWidthPx(12));
		tabBar.setColors(AppTheme.COLOR_BLUE, AppTheme.COLOR_BLACK_TEXT);
		tabBar.setAlignment(TabAlignment.Left);
		tabBar.setIndicatorStyle(IndicatorStyle.UnderLine);
		tabBar.setIndicatorDrawable(R.drawable.fav_navigation_selected_bg);
		tabBar.setOnTabSelectListener(new ChannelTabSelectListener(this));
		addView(tabBar);

		viewPager = new ViewPager(getContext());
		// The pager fills the rest of the height below the tab bar and is offset by the same tab
		// height.
		lp = new FrameLayout.LayoutParams(width, height - tabHeight);
		lp.gravity = Gravity.TOP;
		lp.topMargin = tabHeight;
		viewPager.setLayoutParams(lp);
		viewPager.setAdapter(new ChannelPagerAdapter(pages));
		viewPager.setOnPageChangeListener(new ChannelPageChangeListener(this));
		addView(viewPager);
	}

	/**
	 * The listener gets the events of the list panels.
	 */
	public void setListener(PageEventListener listener) {
		setCallback(listener);
	}

	/**
	 * Loads the channel's sub-channels (get_categories, from the cache while it is from today)
	 * and then shows their pages.
	 */
	public void loadChannel(CategoryItem item) {
		// channel is stored first so the retry hint can reload it.
		this.channel = item;
		HintView.removeHintView(this);
		ProgressView.removeProgressView(this);
		ProgressView.addProgressView(this, activity.dpToPx(25), ProgressStyle.Style_LightGray);
		// The task shows its result only while ContentManager's area code equals this id, so the
		// area code must be set to the chosen channel for anything to appear.
		new CategoryLoadTask(this, item.getId()).execute();
	}

	/**
	 * Builds one tab and one panel per sub-channel and shows the first.
	 */
	final void showCategories(List list) {
		// resetView clears the old panels and sets currentIndex to -1, so showPage(0) below is not
		// skipped as a repeat.
		resetView();
		List names = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			ArticleInfo category = (ArticleInfo) list.get(i);
			AbstractChannelView page;
			// getAuthor() picks the panel class and getSummary() gives the tab text; getTitle()
			// later becomes the key.
			if ("50".equals(category.getAuthor())) {
				page = new PlainListPanel(activity);
			} else if ("60".equals(category.getAuthor())) {
				page = new StoreListView(activity);
			} else {
				page = new NewsListPanel(activity);
			}
			page.onReady();
			page.setCallback(callback);
			page.setHelper(helper);
			// categories, pages and names are filled in the same order, so tab i, page i and
			// sub-channel i stay matched.
			categories.add(category);
			pages.add(page);
			names.add(category.getSummary());
		}
		viewPager.getAdapter().notifyDataSetChanged();
		// setCurrentItem may fire the page listener, which also calls showPage(0); the
		// currentIndex guard makes the page reload once, whichever call comes first.
		viewPager.setCurrentItem(0, false);
		tabBar.setTabs(names, tabTextSize);
		showPage(0);
	}

	/**
	 * Makes the page's sub-channel the current key and loads its list; showing the page already
	 * shown does nothing.
	 */
	final void showPage(int index) {
		if (index == currentIndex || index < 0 || index >= pages.size()) {
			return;
		}
		currentIndex = index;
		// Programmatic and swiped page changes both end here, so the tab bar follows the pager.
		tabBar.scrollToTab(index, true);
		ArticleInfo category = (ArticleInfo) categories.get(index);
		// The key is set before reload, which reads it back from ContentManager.
		ContentManager.getInstance().setCityName(category.getTitle());
		((AbstractChannelView) pages.get(index)).reload();
	}

	/**
	 * Drops the tabs and pages of the channel shown before.
	 */
	public void resetView() {
		HintView.removeHintView(this);
		ProgressView.removeProgressView(this);
		// With currentIndex at -1, no index counts as already shown, so the next showPage always
		// runs.
		currentIndex = -1;
		tabBar.clearTabs();
		categories.clear();
		pages.clear();
		viewPager.getAdapter().notifyDataSetChanged();
	}

}
