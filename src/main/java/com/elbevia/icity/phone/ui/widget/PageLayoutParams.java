/*
 * Layout params that carry a child's pixel offset from PageLayout's padded top-left corner. Both
 * offsets default to 0, and only the four-argument constructor sets them.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PageLayoutParams extends ViewGroup.LayoutParams 
{
	public int offsetY = 0;
	public int offsetX = 0;

	public PageLayoutParams(int width, int height, int x, int y) 
	{
		super(width, height);
		this.offsetX = x;
		this.offsetY = y;

	}

	public PageLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public PageLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}

}
