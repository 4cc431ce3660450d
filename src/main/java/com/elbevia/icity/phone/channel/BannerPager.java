/*
 * ViewPager subclass that keeps a reference to its banner; touch handling is passed unchanged to
 * the standard pager.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

class BannerPager extends ViewPager {
	final FocusBanner banner;

	public BannerPager(FocusBanner focusBanner, Context context) {
		super(context);
		banner = focusBanner;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

}
