/*
 * Footer row for a list that shows a gray spinner at the right and centered hint text. Its touch
 * listener consumes every touch it receives.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.lovenc.phone.R;

public class LoadMoreView extends FrameLayout {
	private AppPhoneActivity activity;
	public TextView hintView;
	public ProgressBar loadingBar;

	public LoadMoreView(Context context) {
		super(context);
		this.activity = (AppPhoneActivity) context;
		initViews();
		this.setOnTouchListener(new ConsumeTouchListener(this));
	}

	private void initViews() {
		// Row height. The spinner and the text are both placed against this value.
		int height = this.activity.dpToPx(55);
		int width = this.activity.getScreenWidth();

		int ps = this.activity.dpToPx(25);

		this.loadingBar = new ProgressBar(this.activity);
		FrameLayout.LayoutParams pbp = new FrameLayout.LayoutParams(ps, ps);
		pbp.gravity = Gravity.RIGHT;
		pbp.rightMargin = this.activity.dpToPx(20);
		// Centers the spinner vertically: for a 110 px row and a 50 px spinner the top margin is
		// 30 px.
		pbp.topMargin = (height - ps) / 2;
		this.loadingBar.setLayoutParams(pbp);
		this.loadingBar.setIndeterminateDrawable(getContext().getResources()
				.getDrawable(R.drawable.progress_color_gray));
		this.addView(this.loadingBar);

		int kw = this.activity.dpToPx(100);
		int kh = height;

		this.hintView = new TextView(getContext());
		FrameLayout.LayoutParams khp = new FrameLayout.LayoutParams(kw, kh);
		khp.gravity = Gravity.TOP;
		// Centers the text horizontally: on a 1080 px screen with a 200 px width, the left margin
		// is 440 px.
		khp.leftMargin = (width - kw) / 2;
		this.hintView.setLayoutParams(khp);
		this.hintView.setText("载入更多...");
		this.hintView.setLines(1);
		this.hintView.setGravity(Gravity.CENTER);
		this.hintView.setTextSize(15);
		this.hintView.setTextColor(Color.argb(255, 130, 130, 130));
		this.addView(this.hintView);
	}

}
