/*
 * Builds the two fixed rows of the share chooser in code. Each row is a 50 dp FrameLayout with a
 * 30 dp icon on the left and the channel name beside it. The order in getItem and getView must
 * match ShareMenuItemClickListener, which maps position 0 to Sina and every other position to
 * Tencent.
 */
package com.elbevia.icity.phone.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.icity.phone.core.weibo.ShareChannel;
import com.lovenc.phone.R;

/**
 * The rows of the share chooser: Sina weibo at position 0, Tencent weibo at 1.
 */
class ShareMenuAdapter extends BaseAdapter {

	final NavigationView owner;

	ShareMenuAdapter(NavigationView owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object getItem(int position) {
		// Any position other than 0 maps to Tencent.
		return position == 0 ? ShareChannel.SINA_WEIBO : ShareChannel.TENCENT_WEIBO;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Sizes are converted from dp by the activity, so rows keep the same physical size at any
		// screen density.
		int itemHeight = owner.activity.dpToPx(50);
		int padding = owner.activity.dpToPx(10);
		int iconSize = owner.activity.dpToPx(30);

		// convertView is ignored, so every call builds a fresh row.
		FrameLayout item = new FrameLayout(parent.getContext());
		item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));

		ImageView icon = new ImageView(parent.getContext());
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
		iconParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		iconParams.leftMargin = padding;
		icon.setLayoutParams(iconParams);
		item.addView(icon);

		TextView name = new TextView(parent.getContext());
		FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, itemHeight);
		nameParams.gravity = Gravity.LEFT;
		// The name starts after the icon and two paddings: 30 + 10 + 10 gives 50 dp from the left.
		nameParams.leftMargin = iconSize + padding * 2;
		name.setLayoutParams(nameParams);
		name.setGravity(Gravity.CENTER_VERTICAL);
		name.setTextColor(Color.argb(255, 100, 100, 100));
		// 16 in the default unit of setTextSize, scaled pixels.
		name.setTextSize(16);
		item.addView(name);

		if (position == 0) {
			icon.setBackgroundResource(R.drawable.sina_weibo);
			name.setText("新浪微博");
		} else {
			icon.setBackgroundResource(R.drawable.tencent_weibo);
			name.setText("腾讯微博");
		}
		return item;
	}
}
