/*
 * Builds one list row, 70dp high and as wide as the screen. The row holds a 70×50dp thumbnail at
 * the left, a one-line title and a two-line summary to its right, and a right-aligned badge near
 * the bottom that starts hidden. All views sit in a single FrameLayout and are placed by margins.
 * The view fields are public so callers can fill them. setThumbShown switches the title and
 * summary between sitting beside the thumbnail and spanning the full width. The constructor casts
 * its context to AppPhoneActivity, so the row must be created from such an activity.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.lovenc.phone.R;

/**
 * 焦点图界面的焦点图项目UI。
 */
public class FocusListItem extends LinearLayout {
	
	public TextView titleView;
	public TextView summaryView;
	public TextView badgeView;
	public ImageView thumbView;
	private AppPhoneActivity activity;
	public ProductInfo itemData;
	public String text;
	/**
	 * grayColor and defaultGrayColor hold the same opaque gray; blackColor is opaque black.
	 */
	public static int grayColor = Color.argb(255, 150, 150, 150);
	public static int blackColor = Color.argb(255, 0, 0, 0);
	public static int defaultGrayColor = Color.argb(255, 150, 150, 150);
	
	
	public FocusListItem(Context context) {
		super(context);
		activity = ((AppPhoneActivity)context);
		buildLayout();
	}
	
	private void buildLayout() { 
		
		// All sizes are converted from dp, and the 10dp thumbnail offsets double as the row's
		// margins and gaps.
		int h = activity.dpToPx(70);
		int w =  activity.getScreenWidth();
		int thumb_h = activity.dpToPx(50);
		int thumb_w = activity.dpToPx(70);
		int thumb_x = activity.dpToPx(10);
		int thumb_y = activity.dpToPx(10);
		setOrientation(LinearLayout.VERTICAL);
		
		FrameLayout layout = new FrameLayout(getContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		addView(layout);
		//view的样式
		layout.setBackgroundResource(R.drawable.list_item_h200_selector);
		
		// 主标题
		int title3_h = activity.dpToPx(20);
		titleView = new TextView(getContext());
		// The title is the screen width minus 100dp wide (10dp outer margin, 70dp thumbnail, 10dp
		// gap, 10dp right margin), and its left edge sits at 90dp.
		FrameLayout.LayoutParams title3_p = new FrameLayout.LayoutParams(w - thumb_x * 3 - thumb_w, 
				title3_h); 
		title3_p.gravity = Gravity.TOP;
		title3_p.leftMargin = thumb_x * 2 + thumb_w;
		title3_p.topMargin = thumb_y  ;
		titleView.setLayoutParams(title3_p);
		//自动换行，行数
		titleView.setLines(1);
		//显示的位置
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		//字体大小
		titleView.setTextSize(16);
		//字体颜色
		titleView.setTextColor(blackColor);
		layout.addView(titleView);
		
		

		//副标题
		int sum_h = activity.dpToPx(30);
		summaryView = new TextView(getContext());
		FrameLayout.LayoutParams sum_p = new FrameLayout.LayoutParams(w - thumb_x * 3 - thumb_w, 
				sum_h); 
		sum_p.gravity = Gravity.TOP;
		sum_p.leftMargin = thumb_x * 2 + thumb_w;
		// The summary starts right below the title: the 20dp title height plus 10dp gives a 30dp
		// top, so it ends at 60dp inside the 70dp row.
		sum_p.topMargin = title3_p.height + thumb_y  ;
		summaryView.setLayoutParams(sum_p);
		//自动换行，行数
		summaryView.setLines(2);
		//显示的位置
		summaryView.setGravity(Gravity.TOP);
		//字体大小
		summaryView.setTextSize(12);
		//字体颜色
		summaryView.setTextColor(grayColor);
		layout.addView(summaryView);
		
		//缩略图
		thumbView = new ImageView(getContext());
		FrameLayout.LayoutParams thumb_p = new FrameLayout.LayoutParams(thumb_w, thumb_h);
		thumb_p.gravity = Gravity.TOP;
		thumb_p.leftMargin = thumb_x ;
		thumb_p.topMargin = thumb_y  ;
		thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		thumbView.setLayoutParams(thumb_p);
		layout.addView(thumbView);
		// The light gray background shows wherever no image covers the thumbnail.
		thumbView.setBackgroundColor(Color.argb(255, 230, 230, 230));

		
		//右下角的附加文字
		badgeView = new TextView(getContext());
		FrameLayout.LayoutParams badge_p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, activity.dpToPx(15));
		// With only a horizontal gravity, FrameLayout places the badge from the top, so a
		// topMargin of 70 − 15 − 10 = 45dp leaves its bottom 10dp above the row's bottom.
		badge_p.gravity = Gravity.RIGHT;
		badge_p.rightMargin = thumb_x;
		badge_p.topMargin = h - badge_p.height - thumb_y ;
		badgeView.setLayoutParams(badge_p);
		//自动换行，行数
		badgeView.setLines(1);
		//显示的位置
		badgeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		//字体大小
		badgeView.setTextSize(12);
		//字体颜色
		badgeView.setTextColor(grayColor);
		
		layout.addView(badgeView);
		// The badge starts as GONE, so callers must make it visible to show badge text.
		badgeView.setVisibility(View.GONE);

	}
	
	
	/**
	 * The 10dp offsets are recomputed on each call, and the shown layout uses the thumbnail's
	 * current width, so a resized thumbnail still keeps a 10dp gap.
	 */
	public void setThumbShown(boolean shown) {
		
		
		
		int thumb_x = activity.dpToPx(10);
		int thumb_y = activity.dpToPx(10);
		if (shown) {
			FrameLayout.LayoutParams thumb_p = (FrameLayout.LayoutParams)thumbView.getLayoutParams();
			FrameLayout.LayoutParams sum_p = (FrameLayout.LayoutParams) summaryView.getLayoutParams();
			sum_p.width = activity.getScreenWidth() - thumb_x * 3 - thumb_p.width;
			sum_p.leftMargin = thumb_x * 2 +  thumb_p.width;
			summaryView.setLayoutParams(sum_p);
			
			FrameLayout.LayoutParams title2_p = (FrameLayout.LayoutParams) titleView.getLayoutParams();
			title2_p.width = activity.getScreenWidth() - thumb_x * 3 - thumb_p.width;
			title2_p.leftMargin = thumb_x * 2 +thumb_p.width;
			titleView.setLayoutParams(title2_p);
			
			thumb_p.gravity = Gravity.TOP;
			thumb_p.leftMargin = thumb_x ;
			thumb_p.topMargin = thumb_y  ;
			thumbView.setLayoutParams(thumb_p);
			
			thumbView.setVisibility(View.VISIBLE);
			invalidate();
		} else {
			// When the thumbnail is hidden, the title and summary take the screen width minus
			// 20dp, starting 10dp from the left, and use the thumbnail's space.
			thumbView.setVisibility(View.GONE);
			FrameLayout.LayoutParams sum_p = (FrameLayout.LayoutParams) summaryView.getLayoutParams();
			sum_p.width = activity.getScreenWidth() - thumb_x * 2;
			sum_p.leftMargin = thumb_x;
			summaryView.setLayoutParams(sum_p);
			
			FrameLayout.LayoutParams title2_p = (FrameLayout.LayoutParams) titleView.getLayoutParams();
			title2_p.width = activity.getScreenWidth() - thumb_x * 2;
			title2_p.leftMargin = thumb_x;
			titleView.setLayoutParams(title2_p);
			
			invalidate();
		}
	}




}
