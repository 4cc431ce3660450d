/*
 * A full-size overlay that centers a one-line gray message picked by a ContentState. showHintView
 * builds it, attaches the listener, tags it and adds it to fill the parent; removeHintView finds a
 * view by the same tag and removes it. In the load-failed state it also installs a GestureDetector
 * with a TapGestureListener, routed through a GalleryTouchListener. The other two handled states
 * show text only, and any state not listed leaves the text empty.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HintView extends RelativeLayout {
	ContentStateListener listener;
	ContentState state;
	private TextView textView;

	public HintView(Context context, ContentState state) {
		super(context);
		this.state = state;
		textView = new TextView(getContext());
		LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.argb(255, 150, 150, 150));
		textView.setTextSize(16F);
		textView.setLines(1);
		this.addView(textView);
		// Only this state gets a touch listener; the TapGestureListener gets this view, which
		// holds the ContentStateListener set later by showHintView.
		if (state == ContentState.Content_Loadfailed) {
			textView.setText("加载失败，点击重新加载");
			GestureDetector gd = new GestureDetector(new TapGestureListener(this));
			this.setOnTouchListener(new GalleryTouchListener(this, gd));
		} else if (state == ContentState.Content_Empty) {
			textView.setText("没有相关记录");
		} else if (state == ContentState.Content_CommentEmpty) {
			textView.setText("还没有人评论，快来抢沙发");
		}
	}

	public static void removeHintView(ViewGroup parent) {
		// findViewWithTag searches the parent and its descendants and returns the first match, so
		// each call removes at most one hint.
		View pview = parent.findViewWithTag("tag.ichintview");
		if (pview != null)
			parent.removeView(pview);

	}

	/**
	 * Each call adds a new overlay; an earlier one with the same tag stays until removeHintView
	 * removes it.
	 */
	public static void showHintView(ViewGroup parent, ContentState state, ContentStateListener listener) {
		HintView pview = new HintView(parent.getContext(), state);
		pview.setListener(listener);
		pview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		pview.setTag("tag.ichintview");
		parent.addView(pview);
	}

	public void setListener(ContentStateListener listener) {
		this.listener = listener;
	}
}
