/*
 * ViewPager that keeps a reference to its owning banner and passes every touch event straight to
 * the standard ViewPager handling.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

class FocusViewPager extends ViewPager {

	final FocusBannerView banner;

	public FocusViewPager(FocusBannerView target,Context context) {
		super(context);
		banner = target;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
