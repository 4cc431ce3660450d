/*
 * Keeps the latest message entry for each of four kinds and shows short text tips over a host
 * FrameLayout. refresh starts a LoadUserTask, which fills itemsByKind and then calls refreshItem,
 * which submits a TaskSubmitTask for that kind. Both methods stop early unless the static enabled
 * flag is true and ContentManager has a user. setContainer must run before showTip, which
 * otherwise does nothing, and it sets the tip height from the current screen density.
 */
package com.elbevia.icity.phone.core;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.a.b.model.ChannelEntry;
import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.ui.ViewAnimations;

import java.util.HashMap;

//消息推送
public class MessageCenter implements DataChangeListener {

	// 消息推送开关
	public static boolean enabled = false;

	public static String kindOne = "1";
	public static String kindTwo = "2";
	public static String kindThree = "3";
	public static String kindFour = "4";
	// 处于该状态的项目不处理
	public static String skipCode = "11";

	FrameLayout container;

	/**
	 * The tip's height in pixels, 30dp scaled by display density; at density 2.0 that is 60px.
	 */
	int tipHeight;
	/**
	 * Maps a kind string to the latest ChannelEntry for that kind; LoadUserTask writes it and
	 * refreshItem reads it.
	 */
	HashMap itemsByKind;

	// 提示视图的tag
	private static String tipTag = "3100";

	public MessageCenter() {
		itemsByKind = new HashMap();
	}

	private void hideTipLater(long grp) {

		if (container == null)
			return;

		View tipView = container.findViewWithTag(tipTag);
		if (tipView == null)
			return;

		// The tip is looked up again by its tag, so only a tip still in the container gets the
		// delayed HideViewRunnable; the delay is in milliseconds.
		container.postDelayed(new HideViewRunnable(this, tipView), grp);
	}

	final void showTip(String newTip) {

		if (container == null || !(container instanceof FrameLayout))
			return;

		View tip = container.findViewWithTag(tipTag);

		// The first call creates the tip once, tagged and GONE, as wide as the container and
		// placed at its bottom edge; later calls find it again through the tag.
		if (tip == null) {

			tip = new TextView(container.getContext());

			FrameLayout.LayoutParams param;
			param = new FrameLayout.LayoutParams(
					container.getWidth(), tipHeight);

			param.gravity = Gravity.TOP;
			param.topMargin = container.getHeight();
			tip.setLayoutParams(param);

			((TextView) tip).setGravity(Gravity.CENTER);
			((TextView) tip).setTextColor(Color.argb(255, 255, 255, 255));
			((TextView) tip).setTextSize(15);
			tip.setBackgroundColor(Color.argb(220, 0, 0, 0));

			tip.setTag(tipTag);
			tip.setVisibility(View.GONE);

			container.addView(tip);

		}

		if (tip instanceof TextView) {
			((TextView) tip).setText(newTip);
			// Only a hidden tip is repositioned, animated with offsets 0 and -tipHeight, and
			// scheduled after 1500 ms; a tip already showing just gets the new text.
			if (tip.getVisibility() == View.GONE) {
				tip.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) tip
						.getLayoutParams();
				param.topMargin = container.getHeight();
				tip.setLayoutParams(param);
				tip.startAnimation(ViewAnimations.createSlideAnimation(0,
						-tipHeight, tip, null));

				hideTipLater(1500);
			}
		}
	}

	public HashMap getItemsByKind() {
		return itemsByKind;
	}

	public void setContainer(FrameLayout container) {
		this.container = container;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) container.getContext()).getWindowManager()
				.getDefaultDisplay().getMetrics(displayMetrics);

		tipHeight = (int) (30.0F * displayMetrics.density);
	}

	@Override
	public void onDataChanged(DataChange changeEvent) {

	}

	public void refreshItem(String kind) {

		if (!MessageCenter.enabled)
			return;

		ChannelEntry entry = (ChannelEntry) itemsByKind.get(kind);
		// Entries whose status equals skipCode are not submitted.
		if (entry == null || entry.status.equals(MessageCenter.skipCode))
			return;

		UserInfo userAccount = ContentManager.getInstance().getUserInfo();
		if (userAccount == null)
			return;

		new TaskSubmitTask(this, userAccount, kind).execute(new Void[0]);
	}

	public void refresh() {
		if (!MessageCenter.enabled)
			return;

		UserInfo userAccount = ContentManager.getInstance().getUserInfo();

		if (userAccount == null)
			return;

		new LoadUserTask(this, userAccount).execute();
	}
}
