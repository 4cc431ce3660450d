/*
 * Row of page dots, one ImageView per page, with one drawn selected. setPageCount rebuilds every
 * dot and clears the selection; setCurrentPage then swaps drawables between the old and new dot.
 * Dot size and spacing scale with screen width from a 640-pixel design.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.activity.AndroidActivity;
import com.lovenc.phone.R;

import java.util.ArrayList;

/**
 * 页面下圆点指示器</br> 
 * 
 */
public class PageIndicator extends FrameLayout {
	private int         currentPage = -1;
	private int         pageCount   = 0;
	private float       dotSizeDp   = 15f;          //15
	private float       dotSpacingDp = 20f;          //20
	private int         dotSize = 10;
	private int         dotSpacing = 20;
	private ArrayList   dotViews    = new ArrayList();
	
	
	public PageIndicator(Context context) {
		super(context);
		// The context must be an AndroidActivity. At screen width 1080 a dot is 15/640 * 1080 = 25
		// px and the spacing 33 px, truncated.
		dotSize = (int)(((AndroidActivity)context).getScreenWidth() * (dotSizeDp/640.0));
		dotSpacing = (int)(((AndroidActivity)context).getScreenWidth() * (dotSpacingDp/640.0));
	}

	public void setPageCount(int count) {
		this.currentPage = -1;
		this.pageCount = count;
		this.removeAllViews();
		this.dotViews.clear();
		if (this.pageCount > 0) {
			// Layout params must already be set with pixel sizes, since dots are centred in them:
			// width 300 with three 25 px dots and 33 px gaps gives startX (300 - 75 - 66) / 2 =
			// 79.
			ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
			int startX = (layoutParams.width - this.pageCount * this.dotSize - (this.pageCount - 1) * this.dotSpacing) / 2;

			for (int i = 0; i < this.pageCount; ++i) {
				ImageView dot = new ImageView(this.getContext());
				// 设置为未选中点
				dot.setImageResource(R.drawable.page_normal);
				// The first dot sits at startX.
				int x = i * (this.dotSize + this.dotSpacing) + startX;
				int y = (layoutParams.height - this.dotSize) / 2;
				LayoutParams dotParams = new LayoutParams(this.dotSize, this.dotSize);
				dotParams.gravity = Gravity.TOP;
				dotParams.leftMargin = x;
				dotParams.topMargin = y;
				dot.setLayoutParams(dotParams);
				this.addView(dot);
				this.dotViews.add(dot);
			}

		}
	}

	
	public void setCurrentPage(int page) {
		if (this.pageCount >= 1) {
			// currentPage is -1 after setPageCount, so no dot is reset then; an index outside the
			// dot list throws from ArrayList.get, while -1 just clears the selection.
			if (this.currentPage > -1) {
				ImageView previousDot = (ImageView) this.dotViews.get(this.currentPage);
				previousDot.setImageResource(R.drawable.page_normal);
			}

			this.currentPage = page;
			if (this.currentPage > -1) {
				ImageView imageView = (ImageView) this.dotViews.get(this.currentPage);
				imageView.setImageResource(R.drawable.page_selected);
			}
		}
	}
}
