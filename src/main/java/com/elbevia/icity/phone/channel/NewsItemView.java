/*
 * List row for a content item, built in code as a vertical LinearLayout holding one fixed-height
 * FrameLayout. The frame holds a title, a two-line summary, an image at the bottom, a small tag
 * and an info row beside the tag. bindData sets the tag and rebuilds the info row for the item,
 * and setImageVisible moves the image and resizes the summary around it. Both read sizes from the
 * activity, so the context must be an AppPhoneActivity.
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
import com.elbevia.icity.phone.ui.lib.image.CircleImageView;
import com.elbevia.icity.phone.util.CommonUtils;
import com.lovenc.phone.R;

public class NewsItemView extends LinearLayout {
	private AppPhoneActivity activity;
	public CircleImageView imageView;
	public TextView summaryView;
	private LinearLayout infoRow;
	public TextView tagView;
	public TextView titleView;
	public String type;
	/**
	 * Used for the summary, the tag and the date text. The title uses blackColor.
	 */
	public static int grayColor = Color.argb(255, 130, 130, 130);// 字体
	public static int blackColor = Color.argb(255, 0, 0, 0);// 字体
	public static int lightGrayColor = Color.argb(255, 130, 130, 130);

	public NewsItemView(Context context) {
		super(context);
		this.activity = (AppPhoneActivity) context;
		initViews();
	}

	private void initViews() {
		// Height of the whole row's content frame. The children are positioned against it from the
		// top or the bottom.
		int h = this.activity.dpToPx(100);
		int w = this.activity.getScreenWidth();
		// Horizontal padding is scaled by width while vertical spacing uses dpToPx, so the two can
		// differ in pixels.
		int dw = this.activity.dpToWidthPx(10);
		int dh = this.activity.dpToPx(10);

		this.setOrientation(LinearLayout.VERTICAL);

		FrameLayout content = new FrameLayout(getContext());
		LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(w, h);
		content.setLayoutParams(cp);
		this.addView(content);
		/**
		 * 内容
		 */
		content.setBackgroundResource(R.drawable.list_item_h200_selector);

		/**
		 * 标题
		 */
		int th = this.activity.dpToPx(40);
		this.titleView = new TextView(this.getContext());
		FrameLayout.LayoutParams tp = new FrameLayout.LayoutParams(w - 2 * dw,
				th);
		tp.gravity = Gravity.TOP;
		tp.leftMargin = dw;
		this.titleView.setLayoutParams(tp);
		this.titleView.setLines(1);
		this.titleView.setGravity(Gravity.CENTER_VERTICAL);
		this.titleView.setTextSize(18);
		this.titleView.setTextColor(blackColor);
		content.addView(this.titleView);

		/**
		 * 简介
		 */
		int sh = this.activity.dpToPx(40);
		this.summaryView = new TextView(this.getContext());
		FrameLayout.LayoutParams sp = new FrameLayout.LayoutParams(w - 2 * dw,
				th);
		sp.gravity = Gravity.TOP;
		sp.leftMargin = dw;
		// Puts the summary directly below the title, at the title's 40 dp height.
		sp.topMargin = tp.height;
		this.summaryView.setLayoutParams(sp);
		this.summaryView.setLines(2);
		this.summaryView.setGravity(Gravity.TOP);
		this.summaryView.setTextSize(12);
		this.summaryView.setTextColor(grayColor);
		content.addView(this.summaryView);
		/**
		 * 图片
		 */
		int ih = this.activity.dpToPx(50);
		int iw = this.activity.dpToWidthPx(70);
		this.imageView = new CircleImageView(this.getContext());
		FrameLayout.LayoutParams ip = new FrameLayout.LayoutParams(
				iw, ih);
		// With gravity BOTTOM alone the image sits at the left; setImageVisible supplies the left
		// margin that moves it to the right.
		ip.gravity = Gravity.BOTTOM;
		ip.rightMargin = dw;
		ip.bottomMargin = dh;
		this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.imageView.setLayoutParams(ip);
		this.imageView.setCornerRadius(3);
		content.addView(this.imageView);
		/**
		 * 标签
		 */
		int kh = this.activity.dpToPx(15);
		int kw = this.activity.dpToPx(25);
		this.tagView = new TextView(this.getContext());
		FrameLayout.LayoutParams kp = new FrameLayout.LayoutParams(
				kw, kh);
		kp.gravity = Gravity.BOTTOM;
		kp.leftMargin = dw;
		kp.bottomMargin = dh;
		this.tagView.setLayoutParams(kp);
		this.tagView.setLines(1);
		this.tagView.setGravity(Gravity.BOTTOM);
		this.tagView.setTextSize(10);
		this.tagView.setTextColor(grayColor);
		content.addView(this.tagView);

		/**
		 * 额外信息
		 */
		this.infoRow = new LinearLayout(getContext());
		// The row starts after the tag plus one padding. Its width is the screen minus three
		// paddings and the image width.
		FrameLayout.LayoutParams ir = new FrameLayout.LayoutParams(
				this.activity.getScreenWidth() - 3 * dw - iw,
				this.activity.dpToPx(15));
		ir.gravity = Gravity.BOTTOM;
		ir.leftMargin = kp.width + dw;
		ir.bottomMargin = dh;
		this.infoRow.setLayoutParams(ir);
		content.addView(this.infoRow);
	}

	public void bindData(ProductInfo contentInfo) {
		// A null item, a null stock value or any value other than "40" takes the non-news branch,
		// so a null item never reaches the getters below.
		if (contentInfo == null || contentInfo.getStock() == null
				|| !contentInfo.getStock().equals("40")) {// 商业信息
			tagView.setText("商讯");
			// The row is cleared on each bind so that a reused view does not pile up icons or
			// dates.
			this.infoRow.removeAllViews();
			ImageView call = new ImageView(this.getContext());
			call.setLayoutParams(new LinearLayout.LayoutParams(this.activity
					.dpToPx(15), this.activity.dpToPx(15)));
			call.setBackgroundResource(R.drawable.button_call);
			ImageView adress = new ImageView(this.getContext());
			LinearLayout.LayoutParams ap = new LinearLayout.LayoutParams(
					this.activity.dpToPx(15), this.activity.dpToPx(15));
			// This margin is in raw pixels, not converted from dp like the icon sizes.
			ap.leftMargin = 5;
			adress.setLayoutParams(ap);
			adress.setBackgroundResource(R.drawable.button_adress);
			this.infoRow.addView(call);
			this.infoRow.addView(adress);
		} else {
			// 新闻
			tagView.setText("新闻");
			this.infoRow.removeAllViews();
			TextView date = new TextView(this.getContext());
			LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			dp.gravity=Gravity.LEFT;
			date.setLayoutParams(dp);
			date.setLines(1);
			date.setGravity(Gravity.BOTTOM);
			date.setTextSize(10);
			date.setTextColor(grayColor);
			this.infoRow.addView(date);
			// The date line is the month-day form of getBrand() and the getWeight() value,
			// separated by two spaces.
			date.setText(CommonUtils.formatMonthDay(contentInfo.getBrand())+"  "+contentInfo.getWeight());

		}
	}

	/**
	 * Showing the image makes the summary W − 3·dw − imageWidth wide. The image's left margin
	 * becomes that width plus 2·dw, which puts its right edge one padding from the screen edge.
	 * Hiding it widens the summary to W − 2·dw.
	 */
	public void setImageVisible(boolean visible) {
		int dw = this.activity.dpToWidthPx(10);
		int dh = this.activity.dpToPx(10);
		if (visible) {
			FrameLayout.LayoutParams ip = (FrameLayout.LayoutParams) imageView.getLayoutParams();
			FrameLayout.LayoutParams sp = (FrameLayout.LayoutParams) summaryView.getLayoutParams();
			sp.width = this.activity.getScreenWidth()-3* dw-ip.width;
			this.summaryView.setLayoutParams(sp);
			ip.leftMargin = sp.width + 2*dw;
			ip.bottomMargin = dh;
			this.imageView.setLayoutParams(ip);
			this.imageView.setVisibility(View.VISIBLE);
			invalidate();
		} else {
			this.imageView.setVisibility(View.GONE);
			FrameLayout.LayoutParams sp = (FrameLayout.LayoutParams) summaryView.getLayoutParams();
			sp.width = this.activity.getScreenWidth()- 2 * dw;
			this.summaryView.setLayoutParams(sp);
			invalidate();
		}
	}

}
