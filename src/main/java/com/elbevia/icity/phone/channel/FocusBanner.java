/*
 * Builds a looping image banner: a pager, a bottom shadow, a one-line title and an "n/total"
 * counter. setItems makes one frame per item (four for two items) and sizes the adapter to a large
 * virtual count. It then jumps to the middle of that range and starts a 5000 ms timer whose tasks
 * advance the pager. PageChangeListener maps each settled position back to currentIndex and
 * refreshes the indicator. Images come from a cache file, or from an ImageLoadCallback download.
 * The timer is cancelled on detach and recreated on attach.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevia.icity.phone.data.bean.OrderInfo;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.elbevia.icity.phone.ui.widget.BaseActivityLayout;
import com.elbevia.icity.phone.ui.widget.touch.InterceptListView;
import com.elbevia.icity.phone.ui.widget.touch.PressableImageView;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;
import com.lovenc.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class FocusBanner extends BaseActivityLayout {
	/**
	 * Holds the auto-scroll timer, or null when none is running; attach, detach and
	 * startAutoScroll all rely on this null check.
	 */
	Timer timer;
	BannerPager pager;
	private BannerAdapter adapter;
	private TextView titleView;
	private TextView counterView;
	/**
	 * Number of items. A frame count of 4 is used instead when this is 2.
	 */
	int pageCount;
	/**
	 * Page frames in creation order. A frame's index here is its item index, taken modulo 2 when
	 * there are two items.
	 */
	ArrayList pageViews = new ArrayList();
	/**
	 * Item index shown by the indicator, not the pager's virtual position.
	 */
	int currentIndex = 0;
	/**
	 * Value returned by the adapter's getCount: 1 for one item, pageCount * 5000 for more.
	 */
	int virtualCount = 0;
	private Boolean loopEnabled = true;
	/**
	 * Read by PageChangeListener before it updates the indicator or wraps the position.
	 */
	Boolean scrollEnabled = true;
	private InterceptListView imageLoader;
	List items;

	public FocusBanner(Context context) {
		super(context);
		onReady();
	}

	/**
	 * Reads currentIndex, so it must be set first. For example, index 0 of 3 items shows "1/3".
	 */
	final void updateIndicator() {
		OrderInfo item = (OrderInfo) items.get(currentIndex);
		titleView.setText(item.getStatus());
		counterView.setText((currentIndex + 1) + "/" + pageCount);
	}

	/**
	 * A cancelled Timer cannot schedule again, so any existing one is cancelled and replaced. This
	 * leaves exactly one schedule running, with the first tick immediate.
	 */
	private void startAutoScroll() {
		if (timer == null) {
			timer = new Timer();
		} else {
			timer.cancel();
			timer.purge();
			timer = new Timer();
		}
		timer.scheduleAtFixedRate(new AutoScrollTask(this), 0, 5000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts auto-scroll after a detach nulled the timer, but only when there is more than
		// one item to cycle.
		if (timer == null && pageCount > 1) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * With one item there is a single page and no auto-scroll. With 3 items the count is 15000 and
	 * the start is 7500, and 7500 % 3 = 0, so the first item shows with room to swipe either way.
	 */
	private void initPagerState() {
		if (pageCount == 1) {
			virtualCount = 1;
			adapter.notifyDataSetChanged();
			pager.setCurrentItem(0);
			updateIndicator();
		} else if (pageCount > 1) {
			virtualCount = pageCount * 5000;
			adapter.notifyDataSetChanged();
			pager.setCurrentItem(pageCount * 2500, false);
			updateIndicator();
			startAutoScroll();
		}
	}

	/**
	 * Must run after pageCount and items are set, because it indexes items by page.
	 */
	private void populatePages() {
		int cnt = pageCount;
		if (this.pageCount == 2) {
			cnt = 4;// two items are laid out as four pages
		}

		for (int i = 0; i < cnt; i++) {
			FrameLayout frame = new FrameLayout(getContext());

			PressableImageView imageView = new PressableImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			imageView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			frame.addView(imageView);
			imageView.setClickable(false);

			int size = this.activity.dpToPx(25);
			ProgressBar progress = new ProgressBar(this.activity);
			int margin = size;
			FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
					size, margin);
			progressParams.gravity = Gravity.CENTER;
			progress.setLayoutParams(progressParams);
			progress.setIndeterminateDrawable(getContext().getResources()
					.getDrawable(R.drawable.progress_color_white));
			frame.addView(progress);
			this.pageViews.add(frame);
			imageView.setTouchListener(this.imageLoader);

			imageView
					.setActionListener(new FocusImageClickListener(this, frame));
			int i1 = i;
			if (this.pageCount == 2) {
				i1 = i % 2;// pages 2 and 3 repeat the first two items
			}

			OrderInfo item = (OrderInfo) this.items.get(i1);
			String filePath = CachePaths.getFocusImagePath(getContext(), item);
			File file = new File(filePath);
			// A missing cache file triggers a download task. An existing regular file is shown at
			// once, and its progress spinner is removed.
			if (!file.exists()) {
				AsyncTaskRunner.getInstance().execute(
						new ImageLoadCallback(this, item, filePath,
								frame, progress, imageView));
				
			} else if (file.isFile()) {
				frame.removeView(progress);
				imageView.setClickable(true);
				CommonUtils.setImageFromFile(imageView,
						filePath);
			}

		}

	}

	@Override
	protected void onReady() {
		// The context must be an AppPhoneActivity, or this cast throws.
		AppPhoneActivity activity = (AppPhoneActivity) getContext();

		int pagerHeight = activity.dpToHeightPx(160);

		FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(
				activity.getScreenWidth(), pagerHeight);

		pagerParams.gravity = Gravity.TOP;
		this.pager = new BannerPager(this, getContext());
		this.pager.setLayoutParams(pagerParams);
		this.pager.setOnPageChangeListener(new PageChangeListener(this));
		this.addView(this.pager);
		this.pager.setBackgroundColor(Color.BLACK);

		this.adapter = new BannerAdapter(this);
		this.pager.setAdapter(adapter);

		int indicatorMargin = activity.dpToPx(8);

		int indicatorHeight = activity.dpToPx(35);

		ImageView indicator = new ImageView(getContext());
		FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
				activity.getScreenWidth(), indicatorHeight * 2);
		indicatorParams.gravity = Gravity.BOTTOM;
		indicator.setLayoutParams(indicatorParams);
		indicator.setBackgroundResource(R.drawable.focus_shadow);
		this.addView(indicator);

		int counterWidth = activity.dpToPx(40);
		// The title takes the width left after three 8 dp margins and the 40 dp counter. With
		// counter left margin 16 dp + titleWidth, the counter's right edge lands 8 dp from the
		// screen edge.
		int titleWidth = activity.getScreenWidth() - indicatorMargin * 3
				- counterWidth;

		this.titleView = new TextView(getContext());

		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				titleWidth, indicatorHeight);
		titleParams.gravity = Gravity.BOTTOM;
		titleParams.leftMargin = indicatorMargin;
		this.titleView.setLayoutParams(titleParams);
		this.titleView.setGravity(Gravity.CENTER_VERTICAL);
		this.titleView.setTextColor(Color.WHITE);
		this.titleView.setShadowLayer(1.0f, 0.5f, 0.5f, Color.BLACK);
		this.titleView.setLines(1);
		this.titleView.setTextSize(15.0f);
		this.addView(this.titleView);

		this.counterView = new TextView(getContext());

		FrameLayout.LayoutParams counterParams = new FrameLayout.LayoutParams(
				counterWidth, indicatorHeight);
		counterParams.gravity = Gravity.BOTTOM;
		counterParams.bottomMargin = titleParams.bottomMargin;
		counterParams.leftMargin = indicatorMargin * 2 + titleParams.width;
		this.counterView.setLayoutParams(counterParams);

		this.counterView.setTextColor(Color.WHITE);
		this.counterView.setShadowLayer(1.0f, 0.5f, 0.5f, Color.BLACK);
		this.counterView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.counterView.setTextSize(15.0f);
		this.counterView.setLines(1);
		this.addView(this.counterView);
	}

	public void setImageLoader(InterceptListView imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * A null or empty list only clears the pages and sets pageCount to 0. It neither rebuilds the
	 * adapter state nor touches the timer.
	 */
	public void setItems(List items) {
		this.items = items;
		this.clearPages();

		if (this.items == null || this.items.size() < 1) {
			this.pageCount = 0;
		} else {
			this.pageCount = this.items.size();
			this.currentIndex = 0;
			this.populatePages();
			this.initPagerState();
		}
	}

	public ViewPager getPager() {
		return this.pager;
	}

	/**
	 * Empties the frame list and the pager's children and blanks the title. The counter text is
	 * left unchanged.
	 */
	public void clearPages() {
		this.pageViews.clear();
		this.pager.removeAllViews();
		this.titleView.setText("");
	}

}
