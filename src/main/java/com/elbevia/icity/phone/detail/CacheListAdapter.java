/*
 * Describes a two-section grouped list for the storage screen. The first section holds three rows
 * showing total capacity, free space and cache size, and the second holds one row that leads to
 * clearing the cache. Each row is built fresh in bindRow, which also creates the value TextViews,
 * stores them on CacheManagerView and asks it to fill them at once. Row and section heights are
 * fixed at 50 and 10 dp, and widths come from the owner's width.
 */
package com.elbevia.icity.phone.detail;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.icity.phone.ui.lib.image.CircleImageView;
import com.elbevia.icity.phone.ui.widget.GroupedListAdapter;
import com.elbevia.icity.phone.ui.widget.ItemLocation;
import com.lovenc.phone.R;

class CacheListAdapter extends GroupedListAdapter {
	/**
	 * Supplies the activity for dp conversion and view creation and the list width, and receives
	 * the value views created in bindRow.
	 */
	final CacheManagerView owner;

	CacheListAdapter(CacheManagerView owner) {
		this.owner = owner;
	}

	@Override
	public int getSectionCount() {
		return 2;
	}

	@Override
	public int getRowCount(int section) {
		// Section 0 gets 3 rows, section 1 gets 1, and any other section number gets 0.
		int count = 0;
		if (section == 0) {
			count = 3;
		} else if (1 == section) {
			count = 1;
		}
		return count;
	}

	@Override
	public int getRowHeight(ItemLocation location) {
		return owner.activity.dpToPx(50);
	}

	@Override
	public boolean bindSection(ItemLocation location, FrameLayout sectionView) {
		return false;
	}

	@Override
	public int getRowWidth(ItemLocation location) {
		return owner.width;
	}

	@Override
	public boolean bindRow(ItemLocation location, FrameLayout rowView) {
		// Stays false for the three size rows and becomes true only for the clear-cache row in
		// section 1.
		boolean enabled = false;
		// Rows are rebuilt from scratch on each bind, so old children are removed first to keep
		// views from stacking.
		rowView.removeAllViews();
		int rowHeight = getRowHeight(location);
		int leftPadding = owner.activity.dpToPx(10);

		TextView textView = new TextView(owner.activity);
		// The text is centred vertically within the row height.
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
		lParams.gravity = Gravity.TOP;
		lParams.topMargin = 0;
		lParams.leftMargin = leftPadding;
		textView.setLayoutParams(lParams);
		textView.setLines(1);
		textView.setTextColor(Color.argb(255, 50, 50, 50));
		textView.setTextSize(16);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		rowView.addView(textView);

		// Section 0 rows are matched as 1, 2 and 3; each replaces the owner's value view with a
		// new one before calling its update method, which writes into that new view.
		if (location.section == 0) {
		if (1 == location.row) {
			textView.setText("设备总容量");
			owner.totalSizeView = new TextView(rowView.getContext());
			FrameLayout.LayoutParams unitparams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
			// The value sits at the row's right edge with the same padding
			// as the title.
			unitparams.gravity = Gravity.RIGHT;
			unitparams.rightMargin = leftPadding;
			owner.totalSizeView.setLayoutParams(unitparams);
			owner.totalSizeView.setGravity(Gravity.CENTER_VERTICAL);
			owner.totalSizeView.setTextSize(16);
			owner.totalSizeView.setText("");
			rowView.addView(owner.totalSizeView);
			// Filled right after being attached, since updateTotalSize writes straight into the
			// owner's totalSizeView.
			owner.updateTotalSize();
		} else if (2 == location.row) {
			textView.setText("设备可用容量");
			owner.availableSizeView = new TextView(rowView.getContext());
			FrameLayout.LayoutParams unitparams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
			unitparams.gravity = Gravity.RIGHT;
			unitparams.rightMargin = leftPadding;
			owner.availableSizeView.setLayoutParams(unitparams);
			owner.availableSizeView.setGravity(Gravity.CENTER_VERTICAL);
			owner.availableSizeView.setTextSize(16);
			owner.availableSizeView.setText("");
			rowView.addView(owner.availableSizeView);
			owner.updateAvailableSize();
		} else if (3 == location.row) {
			textView.setText("本地缓存大小");
			owner.cacheSizeView = new TextView(rowView.getContext());
			FrameLayout.LayoutParams unitparams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
			unitparams.gravity = Gravity.RIGHT;
			unitparams.rightMargin = leftPadding;
			owner.cacheSizeView.setLayoutParams(unitparams);
			owner.cacheSizeView.setGravity(Gravity.CENTER_VERTICAL);
			owner.cacheSizeView.setTextSize(16);
			owner.cacheSizeView.setText("");
			rowView.addView(owner.cacheSizeView);
			owner.updateCacheSize();
		}
		} else if (1 == location.section) {
			textView.setText("清空缓存数据");
			// The gray pointer is 20 by 20 dp; in a 50 dp row its top margin is (50 - 20) / 2 = 15
			// dp, which centres it vertically.
			int deg = owner.activity.dpToPx(20);
			int pointerRight = owner.activity.dpToPx(20);
			ImageView pointerView = new CircleImageView(
					owner.getContext());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(deg,
					pointerRight);
			params.gravity = Gravity.RIGHT;
			params.rightMargin = leftPadding;
			int pointerTop = (rowHeight - pointerRight) / 2;
			params.topMargin = pointerTop;
			pointerView.setLayoutParams(params);
			rowView.addView(pointerView);
			pointerView
					.setBackgroundResource(R.drawable.right_pointer_gray);
			enabled = true;
		}
		return enabled;
	}

	@Override
	public int getSectionHeight(ItemLocation location) {
		return owner.activity.dpToPx(10);
	}

	@Override
	public int getSectionWidth(ItemLocation location) {
		return owner.width;
	}
}
