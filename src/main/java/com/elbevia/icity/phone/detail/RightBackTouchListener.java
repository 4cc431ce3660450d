/*
 * Handles touches on the back button of the two right-back top-bar styles. A press shows the gray
 * image. A cancel or release restores the image for page.style: black on the white bar, white on
 * the blue bar. A release also sends a PF_RIGHT_BACK PageEvent to the page's callback when one is
 * set.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.lovenc.phone.R;

class RightBackTouchListener implements OnTouchListener {

	final BaseContentView page;
	private final ImageView button;
	
	RightBackTouchListener(final BaseContentView page, final ImageView button) {
		this.page = page;
		this.button = button;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			button.setBackgroundResource(R.drawable.button_back_gray);
			break;
		case MotionEvent.ACTION_CANCEL:
			// onReady attaches this listener only for the two styles checked here; any other style
			// would leave the gray image in place.
			if (page.style == BarStyle.TOPBAR_WHITE_RIGHT_BACK) {
				button.setBackgroundResource(R.drawable.button_back_black);
			}
			else if (page.style == BarStyle.TOPBAR_BLUE_RIGHT_BACK) {
				button.setBackgroundResource(R.drawable.button_back_white);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (page.style == BarStyle.TOPBAR_WHITE_RIGHT_BACK) {
				button.setBackgroundResource(R.drawable.button_back_black);
			}
			else if (page.style == BarStyle.TOPBAR_BLUE_RIGHT_BACK) {
				button.setBackgroundResource(R.drawable.button_back_white);
			}
			// The image is restored before the event goes out, so it is already reset when the
			// callback runs.
			if (page.callback != null) {
				PageEvent pe = new PageEvent();
				pe.type = PageEventType.PF_RIGHT_BACK;
				page.callback.onPageEvent(pe);
			}
			break;
		}
		
		// Returning true consumes the whole gesture so ACTION_UP reaches this view.
		return true;		
	}

}
