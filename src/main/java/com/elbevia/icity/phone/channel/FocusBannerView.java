/*
 * Image carousel with a translucent title bar showing each item's status text and an "n/total"
 * counter. setItems builds one page view per item, or four for exactly two items. Each page takes
 * its image from a cached file under the app's files directory, or starts a FocusPageLoader to
 * download it. startPlayback gives the adapter a very large virtual page count centred on the
 * first item, so swiping and the Timer-driven AutoPlayTask can loop both ways. The timer is
 * cancelled on detach and restarted on attach. FocusPageChangeListener keeps currentIndex and the
 * title in sync.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevia.icity.phone.data.bean.OrderInfo;
import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.ui.widget.BaseActivityLayout;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.Task;
import com.lovenc.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FocusBannerView extends BaseActivityLayout {
	
	/**
	 * Virtual page count reported by FocusPagerAdapter; it differs from itemCount, which is the
	 * number of real items.
	 */
	int pageCount = 0;
	int itemCount;
	/**
	 * Real item index shown in the title bar; -1 after clearPages until a page settles or setItems
	 * runs.
	 */
	int currentIndex=0;
	private int bannerHeight;
	
	private TextView titleView;
	private TextView indexView;
	
	List items;
	/**
	 * Prebuilt page views, indexed by real item position; the adapter and the click listener both
	 * look up positions here.
	 */
	ArrayList pageViews = new ArrayList();
	Boolean isLooping = true;

	FocusViewPager pager;
	private FocusPagerAdapter adapter;
	private Timer autoPlayTimer;	

	public FocusBannerView(Context context) {
		super(context);
		onReady();
	}

	private String buildImagePath(OrderInfo info){
		// Path made from the item's name and the stripped value from getPrice(); if the file
		// exists, the download is skipped.
		return getContext().getFilesDir().getPath()+"/"+"/platform/focus"+"/"+info.getName()+"/"+CachePaths.stripPathPrefix(info.getPrice());
	}
	
	private void initPages() {

		// two items get four pages so that looping has views on both sides
		int pageCount = itemCount;
		if (itemCount == 2) {
			pageCount = 4;
		}

		for (int i = 0; i < pageCount; i++) {
			FrameLayout body = new FrameLayout(getContext());
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			body.addView(imageView);

			// Stays unclickable until its image arrives, so a tap on a spinner sends no event.
			imageView.setClickable(false);

			int pbWidth = activity.dpToPx(25);

			ProgressBar progressBar = new ProgressBar(activity);
			FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(pbWidth, pbWidth);
			progressBarParams.gravity = Gravity.CENTER;
			progressBar.setLayoutParams(progressBarParams);
			progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.progress_color_white));
			body.addView(progressBar);

			pageViews.add(body);

			imageView.setOnClickListener(new FocusItemClickListener(this,body));
			int realIndex = i;
			if (itemCount == 2) {
				// Maps the four pages to items 0,1,0,1.
				realIndex = i%2;
			}
			OrderInfo info =  (OrderInfo) items.get(realIndex);
			String localImagePath = buildImagePath(info);
			File img = new File(localImagePath);
			if(!img.exists()){
				Task task = new FocusPageLoader(this, info,localImagePath, body, progressBar,imageView);
				AsyncTaskRunner.getInstance().execute(task);				
			}
			else{
				body.removeView(progressBar);
				imageView.setClickable(true);
				CommonUtils.setImageFromFile(imageView, localImagePath);
			}
		}
	}

	private void startPlayback() {
		// A single item gets one page and no auto-play, so it never loops.
		if (itemCount == 1) {
			pageCount = 1;
			adapter.notifyDataSetChanged();
			pager.setCurrentItem(0);
			updateTitle();
		} else if (itemCount > 1) {
			// many pages, starting in the middle, let the pager loop in both directions
			pageCount = itemCount * 5000;
			adapter.notifyDataSetChanged();
			pager.setCurrentItem(itemCount * 2500, false);
			updateTitle();
			startAutoPlay();		
		}
	}
	
	final void updateTitle(){		
		// Skips the update when currentIndex is out of range, which includes -1 after clearPages.
		// The counter shows 1-based numbers, for example "2/5".
		if(items!=null&&currentIndex>=0&&currentIndex<items.size()){
				OrderInfo info = (OrderInfo)items.get(currentIndex);
				titleView.setText(info.getStatus());
				indexView.setText((currentIndex+1)+"/"+itemCount);
		}
	}
	
	private void startAutoPlay() {
		// A cancelled Timer cannot be reused, so any old one is cancelled and replaced; only one
		// timer drives the banner at a time.
		if (autoPlayTimer == null) {
			autoPlayTimer = new Timer();			
		} else {
			autoPlayTimer.cancel();
			autoPlayTimer.purge();
			autoPlayTimer = new Timer();
		}
		TimerTask mTimerTask = new AutoPlayTask(this);
		// First advance after 8 s, then one every 8 s.
		autoPlayTimer.scheduleAtFixedRate(mTimerTask, 8000, 8000);
	}

	@Override
	protected void onReady() {
		setBackgroundColor(AppTheme.COLOR_WHITE_BG);
		int padding = activity.dpToPx(10);
		int height = activity.dpToHeightPx(180);
		int barHeight = activity.dpToPx(28);
		FrameLayout.LayoutParams cntp = new FrameLayout.LayoutParams(activity.getScreenWidth(), height-0);
		cntp.gravity = Gravity.TOP;
		pager = new FocusViewPager(this,getContext());
		pager.setLayoutParams(cntp);
		pager.setOnPageChangeListener(new FocusPageChangeListener(this));
		addView(pager);
		pager.setBackgroundColor(Color.argb(255, 235, 235, 235));
		adapter = new FocusPagerAdapter(this);
		pager.setAdapter(adapter);
		
		int indexWidth = activity.dpToWidthPx(30);
		// The title takes the screen width minus the counter's width and three paddings: left of
		// the title, between the two, and right of the counter.
		int titleWidth = activity.getScreenWidth()-(3*padding)-indexWidth;
		
		FrameLayout titleLayout = new FrameLayout(activity);
		// Aligned to the bottom of this layout, so the bar overlays the lower edge of the pager.
		FrameLayout.LayoutParams barParam = new FrameLayout.LayoutParams(activity.getScreenWidth(),barHeight);
		barParam.gravity = Gravity.BOTTOM;
		titleLayout.setLayoutParams(barParam);
		addView(titleLayout);
		titleLayout.setBackgroundColor(Color.argb(220,255, 255, 255));
		
		titleView = new TextView(getContext());
		FrameLayout.LayoutParams titleParam = new FrameLayout.LayoutParams(titleWidth, barHeight);
		titleParam.gravity = Gravity.TOP;
		titleParam.topMargin = 0;
		titleParam.leftMargin = padding;
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setLayoutParams(titleParam);
		titleView.setTextColor(Color.argb(255, 50, 50, 50));
		titleView.setLines(1);
		titleView.setTextSize(16.0f);
		titleLayout.addView(titleView);
		
		indexView = new TextView(getContext());
		FrameLayout.LayoutParams indexParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, barHeight);
		indexParam.gravity = Gravity.RIGHT;
		indexParam.rightMargin = padding;				
		indexParam.topMargin = 0;
		indexView.setGravity(Gravity.CENTER_VERTICAL);
		indexView.setLayoutParams(indexParam);
		indexView.setTextColor(Color.argb(255, 50, 50, 50));
		indexView.setLines(1);
		indexView.setTextSize(16.0f);
		titleLayout.addView(indexView);
        
		bannerHeight = height;
	}

	public void setItems(List items) {
		this.items = items;
		// Clears the old pages before counting, so the new views replace the old ones instead of
		// adding to them.
		clearPages();
		if(this.items==null||this.items.size()<1){
			this.itemCount = 0;
		}
		else{
			this.itemCount = this.items.size();
			currentIndex = 0;
			initPages();
			startPlayback();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restores auto-play only if detach cleared the timer and there is more than one item to
		// cycle through.
		if (autoPlayTimer == null && itemCount > 1) {
			startAutoPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the ticks while detached, so no AutoPlayTask advances a pager that is off screen.
		if (autoPlayTimer != null) {
			autoPlayTimer.cancel();
			autoPlayTimer = null;
		}
		super.onDetachedFromWindow();
	}

	public int getBannerHeight() {
		return bannerHeight;
	}

	/**
	 * Empties the page list and the pager and blanks the title bar; callers must run initPages
	 * again before the adapter can supply views.
	 */
	public void clearPages() {
		pageViews.clear();
		pager.removeAllViews();
		titleView.setText("");
		indexView.setText("");
		currentIndex=-1;
	}
}
