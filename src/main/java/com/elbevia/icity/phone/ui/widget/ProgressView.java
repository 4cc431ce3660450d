/*
 * A full-size overlay that centers an indeterminate ProgressBar of a given pixel size, with a gray
 * drawable for Style_LightGray. addProgressView creates one, tags it and adds it to fill the
 * parent. removeProgressView finds the first view with that tag and removes it, so both must use
 * the same tag string.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lovenc.phone.R;

public class ProgressView extends RelativeLayout {
	private ProgressStyle style;

	public ProgressView(Context context, int size, ProgressStyle style) {
		super(context);
		this.style = style;
		ProgressBar pbar = new ProgressBar(context);
		LayoutParams lp = new LayoutParams(size, size);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		pbar.setLayoutParams(lp);
		this.addView(pbar);
		// Style_CenterBlack keeps the ProgressBar's default indeterminate drawable.
		if (this.style == ProgressStyle.Style_CenterBlack) {

		} else if (this.style == ProgressStyle.Style_LightGray) {
			pbar.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.progress_color_gray));
		}
	}

	public static void removeProgressView(ViewGroup parent) {
		View pview = parent.findViewWithTag("tag.icprogressview");
		if (pview != null)
			parent.removeView(pview);

	}

	/**
	 * Each call adds a new overlay, so repeated adds without a removal stack several views under
	 * the same tag.
	 */
	public static void addProgressView(ViewGroup parent, int size, ProgressStyle style) {
		ProgressView pview = new ProgressView(parent.getContext(), size, style);
		pview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		pview.setTag("tag.icprogressview");
		parent.addView(pview);
	}
}
